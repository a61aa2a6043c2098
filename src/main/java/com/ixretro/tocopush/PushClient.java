/*
 * Sends encoded text requests for a device ID to push servers through NDT_API native calls, to
 * look up the servers for that ID and then check, create and remove its subscriptions, with each
 * request run on one background thread. One shared instance keeps per-region state, where flag 0
 * picks the See fields and flag 1 the Usa fields: the server list and count parsed from a query
 * reply, a sequence time echoed back as UTCT, and a subscribed flag. setInitCallback queues the
 * library initialization, which then runs ahead of any task queued after it. queryAsync and
 * subscribeAsync first run queryOnce up to three times until that region's list is known, then
 * chkSubscribe or subscribe walk the list from a random start, while unsubscribeAsync uses
 * whatever list earlier queries stored. Each exchange encodes the text with the region's key,
 * sends it, waits in RecvFrom, decodes the reply and stores its UTCT for the next request, and
 * results go to callbacks held in fields and fired on the executor thread.
 */
package com.ixretro.tocopush;

import android.content.Context;
import android.os.SystemClock;

import com.jaldario.ppcs_api.NDT_API;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * getInstance hands out one shared instance, and its fields carry results from one task to the
 * next, so a region queried once keeps its server list and subscribed flag for later tasks.
 */
public class PushClient {
  private static final String TAG = "PushFCM";
  /**
   * Static and set only by the constructor, so it holds the value given to the first getInstance
   * call; it is sent as INFO, and a null or empty value makes the three async request methods
   * return without queuing anything.
   */
  private static String appInfo = "";
  /**
   * Receives the unsubscribe result: unsubscribeAsync stores it, and unsubscribe reports true on
   * an OK reply or false with the last code once all rounds fail.
   */
  private com.ixretro.listener.FlagUpdateCallback queryCallback;
  /**
   * Set by queryAsync and again by QueryTask from its own copy just before use; it receives the
   * pageMap copy and the chkSubscribe result code.
   */
  private com.ixretro.listener.MapResultCallback subscribeCallback;
  /**
   * Gets the subscribe outcome: false with 0 when no server list could be obtained, true on an OK
   * reply, or false with the last send or receive code.
   */
  private com.ixretro.listener.FlagChangeCallback subscribeResultCallback;
  /**
   * Told whether initialization succeeded within three tries, along with the last return value.
   */
  private com.ixretro.listener.FlagResultCallback initCallback;
  /**
   * ChkSubscribe 返回的 List 键值对
   */
  Map<String, String> pageMap = new HashMap<>();

  private Context context;
  /**
   * One codec serves every encode and decode; the key passed to each call picks the region.
   */
  private com.jaldario.ppcs_api.PpcsCodec cipher = new com.jaldario.ppcs_api.PpcsCodec();
  /**
   * Replaced by the hex UTCT field of each decoded reply for this region and by
   * parseSubscribeString; requests send it plus whole seconds since lastResponseTime, e.g. 0x100
   * with the last reply 5,400 ms ago sends UTCT=0x105.
   */
  private long seqTimeSee; //序列号时间 uint64 8byte
  private long seqTimeUsa; //序列号时间 uint64 8byte
  /**
   * Set on every successful receive for either region and shared by both, so the elapsed-seconds
   * term in one region's UTCT counts from whichever region replied last.
   */
  private long lastResponseTime; //最后响应时间

  /**
   * Decoded text of the latest successful query reply for each region; queryOnce reads it right
   * after queryByServer returns.
   */
  private String qsResponseSee = "";
  private String qsResponseUsa = "";
  /**
   * Set true only by queryOnce after parsing a reply with Subs=; nothing in this class sets them
   * back to false, so later tasks for the same region skip the query step.
   */
  private boolean subscribedSee = false;
  private boolean subscribedUsa = false;

  /**
   * Filled by parseSubscribeString from the comma-separated server names; the loops that use them
   * run by the matching count field, not by the array length.
   */
  private String[] serverListSee = null;
  private String[] serverListUsa = null;
  private int serverCountSee = 0;
  private int serverCountUsa = 0;
  /**
   * Counts consecutive receive results of -27, -29 or -3 and is shared by chkSubscribe, subscribe
   * and unsubscribe; the third such result resets it to 0 and gives up on that handle.
   */
  private int errorCount = 0;
  private String lastResponse = "";
  /**
   * Either the open handle from the last send (0 or more) or the last error code; queryByServer
   * sets it to -1 on entry so its loop starts by sending.
   */
  private int queryHandle = -1;
  /**
   * Handle from the latest send in chkSubscribe, subscribe or unsubscribe; each of them closes it
   * before moving on or returning.
   */
  private int subHandle = -1;
  private String agent =  "FCM";
  private String appName = "";
  private static PushClient instance;
  /**
   * A single thread runs queued tasks one after another in submission order, so two tasks never
   * use the shared fields at the same time.
   */
  private ExecutorService executor;

  private PushClient(Context context,String app_name, String appInfo) {
    this.context = context;
    this.appName = app_name;
    PushClient.appInfo = appInfo;
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
  }

  /**
   * Double-checked locking creates the instance on the first call only; later calls return it and
   * ignore their context, app name and appInfo arguments.
   */
  public static PushClient getInstance(Context context,String app_name, String appInfo) {
    if (instance == null) {
      synchronized (PushClient.class) {
        if (instance == null) {
          instance = new PushClient(context, app_name, appInfo);
        }
      }
    }

    return instance;
  }
  /**
   * Returns a fixed version string.
   */
  public static String getVersion() {
    return "1.0.3";
  }

  /**
   * 检查订阅状态，结果存入 pageMap
   *
   * @return 0表示成功，否则为最后一次接收的返回值，没有可试的服务器时为 -1
   */
  private int chkSubscribe(String did, String info, int flag, int port) {
    // All three buffers are 1280 bytes; the full send buffer goes out whatever the text length,
    // and the whole decoded buffer becomes lastResponse.
    byte[] send_buf = new byte[1280];
    byte[] recv_buf = new byte[1280];
    byte[] rec_d_buf = new byte[1280];
    Arrays.fill(send_buf, (byte) 0);
    Arrays.fill(recv_buf, (byte) 0);
    Arrays.fill(rec_d_buf, (byte) 0);
    int[] len = new int[1];
    int[] sLen = new int[1];
    len[0] = send_buf.length;
    sLen[0] = recv_buf.length;

    int ret = -1;
    // The request is key=value pairs joined by "&"; each attempt appends UTCT=0x<hex>& so the UTCT
    // field ends the text.
    String str = "DID=" + did + "&CH=" + port + "&AG=" + agent + "&APP=" + appName + "&INFO=" + info + "&ACT=ChkSubscribe&";
    com.ixretro.storage.LogUtil.log(TAG, str);

    long tempSeqTime = 0;
    String[] lSubServerList = null;
    int subServerCount = 0;
    Random r = new Random();
    r.setSeed(System.currentTimeMillis());
    // Any flag other than 0 or 1 leaves the count at 0, so nothing is sent.
    if (flag == 0) {
      tempSeqTime = seqTimeSee;
      lSubServerList = serverListSee;
      subServerCount = serverCountSee;
    } else if (flag == 1) {
      tempSeqTime = seqTimeUsa;
      lSubServerList = serverListUsa;
      subServerCount = serverCountUsa;
    }

    int start_server_idx = 0;
    // With no servers known, the loop below is skipped, the failure line is logged and ret stays
    // -1.
    if (0 != subServerCount) {
      // Example: with 3 servers and a masked random value of 10 the start is 1; the index is
      // advanced before each send, so servers 2, 0 and 1 are tried in that order.
      start_server_idx = (r.nextInt() & 0x7FFFFFFF) % subServerCount;  //将符号位置零得到正随机数
    }

    //依次尝试各订阅服务器
    int cserver = 0;
    // Each server gets at most one send; a failed send or an abandoned receive moves on to the
    // next server.
    for (cserver = 0; cserver < subServerCount; cserver++) {

      try {
        long time = System.currentTimeMillis();
        String UTCT = "UTCT=0x";
        // Recomputed on every attempt so the elapsed seconds stay current.
        String sendStr = str + UTCT + Long.toHexString(tempSeqTime + (time - lastResponseTime) / 1000) + "&";
        com.ixretro.storage.LogUtil.log(TAG, sendStr);
        if (flag == 0) {
          cipher.encode(TOCOPush.getGEEEDK().getBytes(), sendStr.getBytes(), send_buf, len[0]);
        } else if (flag == 1) {
          cipher.encode(TOCOPush.getGSAEDK().getBytes(), sendStr.getBytes(), send_buf, len[0]);
        }

        start_server_idx = (start_server_idx + 1) % subServerCount;
        if (flag == 0) {
          subHandle = (NDT_API.NDT_PPCS_SendToByServer(lSubServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getIEES(), TOCOPush.getAEE128K()));
        } else if (flag == 1) {
          subHandle = (NDT_API.NDT_PPCS_SendToByServer(lSubServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getISAS(), TOCOPush.getASA128K()));
        }

        com.ixretro.storage.LogUtil.log(TAG, String.format(Locale.getDefault(), "WiPN_ChkSubscribe NDT_API.NDT_PPCS_SendTo(%s, Enc, %d, %d); , SubHandle : %d",
                lSubServerList[start_server_idx], send_buf.length, TOCOPush.getMD(), subHandle));
        // A negative handle means the send failed; the code is kept in ret and the loop moves
        // straight to the next server.
        if (0 > subHandle) {
          com.ixretro.storage.LogUtil.log(TAG, " ChkSubscribe SendTo Fail,DID=" + lSubServerList[start_server_idx] + "SubHandle = " + subHandle, true);
          ret = subHandle;
          continue;
        }
        // Receives on one handle until a reply arrives, a non-retryable code comes back, or the
        // third consecutive retryable code; an exception, such as from a reply missing a field,
        // leads to another receive on the same handle.
        while (true) {

          try {
            // Waits up to 5000 ms; 0 means a reply filled recv_buf.
            ret = NDT_API.NDT_PPCS_RecvFrom(subHandle, recv_buf, sLen, 5000);

            if (0 == ret) {
              //返回数据解密
              lastResponseTime = System.currentTimeMillis();
              if (flag == 0) {
                cipher.decode(TOCOPush.getGEEEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
              } else if (flag == 1) {
                cipher.decode(TOCOPush.getGSAEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
              }

              lastResponse = new String(rec_d_buf);
              com.ixretro.storage.LogUtil.log(TAG, " resp:" + lastResponse);
              // The UTCT value runs from after "UTCT=" to the last "&", and its first two
              // characters are dropped before hex parsing: "UTCT=0x1A2B&" gives "1A2B", which is
              // 6699.
              int start = lastResponse.indexOf("UTCT=");
              int last = lastResponse.lastIndexOf("&");
              String str_utct = lastResponse.substring(start + 5, last);
              if (flag == 0) {
                seqTimeSee = Long.parseLong(str_utct.substring(2), 16);
              } else if (flag == 1) {
                seqTimeUsa = Long.parseLong(str_utct.substring(2), 16);
              }
              // Takes the first List= field up to its next "&", e.g. "List=a:1,b:2&" puts a→1 and
              // b→2 into pageMap; items with no colon are skipped and only the first two colon
              // parts of an item are used.
              int idx_start = lastResponse.indexOf("List=");//从第一个List处
              int idx_end = lastResponse.indexOf("&", idx_start);
              String listStr = lastResponse.substring(idx_start + 5, idx_end);
              com.ixretro.storage.LogUtil.log(TAG, "str = " + listStr);
              String[] list = listStr.split(",");
              // Cleared first, so pageMap holds only the latest reply's entries.
              pageMap.clear();
              for (String item : list) {
                String[] keyValue = item.split(":");
                //key:value
                if (keyValue.length > 1) {
                  pageMap.put(keyValue[0], keyValue[1]);
                  System.out.println(keyValue[0] + ":" + keyValue[1]);
                }
              }
              // The handle is closed before this return, which is the only way out of the loops
              // other than running through every server.
              NDT_API.NDT_PPCS_CloseHandle(subHandle);
              return 0;
            }
            else if (ret == -27 || ret == -29 || ret == -3) {
              // A retryable code below the third in a row receives again on the same handle; the
              // third resets the count and falls through to close it.
              if (3 != ++errorCount)
                continue;
              errorCount = 0;
            } else {
              errorCount = 0;
            }

          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
          // Any non-retryable result or the third retryable one lands here, closing the handle and
          // moving to the next server.
          NDT_API.NDT_PPCS_CloseHandle(subHandle);
          break;

        }

      } catch (Exception ec2) {
        ec2.printStackTrace();
      }

    }
    // The loop ends early only through the successful return, so reaching this point means no
    // server gave a reply.
    if (cserver == subServerCount) {
      com.ixretro.storage.LogUtil.log(TAG, " ChkSubscribe 失败！", true);
    }

    // This is the last RecvFrom or send result, or -1 when no server was tried.
    return ret;
  }

  /**
   * Sends the encoded "DID=...&" text to the first server in server_list that accepts it, starting
   * after a random index, then waits for the reply; queryHandle drives each pass of the loop, with
   * a negative value meaning send and a non-negative one meaning receive. Example: the send
   * succeeds on pass one (retry_times 1), then a retryable code on pass two raises it to 2 and the
   * end-of-pass increment to 3, so the loop ends holding that code.
   */
  private int queryByServer(String did, String[] server_list, int flag, String arryMD, String strEED) {
    queryHandle = -1;
    byte[] send_buf = new byte[256];
    Arrays.fill(send_buf, (byte) 0);

    String str = "DID=" + did + "&";
    if (flag == 0) {
      cipher.encode(TOCOPush.getGEEEDK().getBytes(), str.getBytes(), send_buf, send_buf.length);
    } else if (flag == 1) {
      cipher.encode(TOCOPush.getGSAEDK().getBytes(), str.getBytes(), send_buf, send_buf.length);
    }
    Random r = new Random();
    r.setSeed(System.currentTimeMillis());
    // server_list must be non-empty, because the modulo divides by its length.
    int start_server_idx = (r.nextInt() & 0x7FFFFFFF) % server_list.length;  //将符号位置零得到正随机数
    int retry_times = 0;
    while (retry_times < 3) {
      try {
        if (queryHandle >= 0) {

          com.ixretro.storage.LogUtil.log(TAG, " 查询中...");
          com.ixretro.storage.LogUtil.log(TAG, " NDT_PPCS_SendTo() ret = " + queryHandle);
          byte[] recv_buf = new byte[1280];
          byte[] rec_d_buf = new byte[1280];

          int[] sLen = new int[1];
          Arrays.fill(recv_buf, (byte) 0);
          sLen[0] = recv_buf.length;

          // Waits up to 10000 ms for the query reply.
          int ret = NDT_API.NDT_PPCS_RecvFrom(queryHandle, recv_buf, sLen, 10000);
          if (0 == ret) {
            lastResponseTime = System.currentTimeMillis();
            if (flag == 0) {
              cipher.decode(TOCOPush.getGEEEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
              qsResponseSee = new String(rec_d_buf);
              com.ixretro.storage.LogUtil.log(TAG, "QSTOSEEResponse:" + qsResponseSee);
            } else if (flag == 1) {
              cipher.decode(TOCOPush.getGSAEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
              qsResponseUsa = new String(rec_d_buf);
              com.ixretro.storage.LogUtil.log(TAG, "QSTOUSAResponse:" + qsResponseUsa);
            } else {
              break;
            }
            com.ixretro.storage.LogUtil.log(TAG, "WiPN Query Success");
            break;
          } else {
            // Every failed receive closes the handle except when the code is -36.
            if (-36 != ret) NDT_API.NDT_PPCS_CloseHandle(queryHandle);
            if (ret == -27 || ret == -29 || ret == -3) {
              if (++retry_times == 3) {
                com.ixretro.storage.LogUtil.log(TAG, " Query Fail! ret = " + ret, true);
                queryHandle = ret;
                break;
              }
              queryHandle = ret;
            } else if (-36 == ret) {
              com.ixretro.storage.LogUtil.log(TAG, "QueryServer already call CloseHandle() , ret = " + ret);
              queryHandle = ret;
              break;
            } else {
              retry_times = 0;
              com.ixretro.storage.LogUtil.log(TAG, " Query Fail! ret = " + ret, true);
              queryHandle = ret;
              break;
            }

          }

        } else {
          // Tries each server at most once per pass, stopping at the first non-negative handle; if
          // all refuse, queryHandle keeps the last error and the next pass sends again.
          for (int i = 0; i < server_list.length; i++) {
            start_server_idx = (start_server_idx + 1) % server_list.length;
            queryHandle = NDT_API.NDT_PPCS_SendToByServer(server_list[start_server_idx], send_buf,
                    send_buf.length, TOCOPush.getMD(), arryMD, strEED);
            com.ixretro.storage.LogUtil.log(TAG, String.format(Locale.getDefault(), "WiPN_QueryByServer NDT_API.NDT_PPCS_SendToByServer(%s, Enc, %d, %d, %s, %s); , QueryHandle : %d",
                    server_list[start_server_idx], send_buf.length, TOCOPush.getMD(), arryMD, "***", queryHandle));
            if (queryHandle >= 0)
              break;
          }
        }
        retry_times++;
        // 200 ms pause between passes, which are capped at three.
        SystemClock.sleep(200);
      } catch (Exception ec) {
        ec.printStackTrace();
      }
    }

    // queryHandle holds either the open handle or the last error code. An open handle is closed
    // here, and whichever it is gets returned. A value ≥ 0 means a reply was stored in
    // qsResponseSee or qsResponseUsa.
    if (queryHandle >= 0) NDT_API.NDT_PPCS_CloseHandle(queryHandle);
    return queryHandle;
  }

  /**
   * Runs one query for the region and, when the reply contains "Subs=", parses its server list and
   * marks the region subscribed; any flag other than 0 or 1 gives -1 and only a log line. Every
   * failure ends in a 100 ms pause before the caller's next try.
   */
  private void queryOnce(int serverFlag, String did) {
    int ret;
    if (serverFlag == 0)
      ret = queryByServer(did, TOCOPush.getQEED(), serverFlag, TOCOPush.getIEES(), TOCOPush.getAEE128K());//QSTOSEE
    else if (serverFlag == 1)
      ret = queryByServer(did, TOCOPush.getQSAD(), serverFlag, TOCOPush.getISAS(), TOCOPush.getASA128K());//QSTOUSA
    else ret = -1;
    if (ret >= 0) {
      String response = "";
      if (serverFlag == 0) {
        response = qsResponseSee;
      } else if (serverFlag == 1) {
        response = qsResponseUsa;
      }
      // The reply must contain "Subs=".
      if (response.indexOf("Subs=") >= 0) {
        parseSubscribeString(serverFlag, response);
        if (serverFlag == 0) {
          subscribedSee = true;
        } else if (serverFlag == 1) {
          subscribedUsa = true;
        }
        return;
      } else {
        com.ixretro.storage.LogUtil.log(TAG, "WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码QSResponse ： " + response, true);
      }
    } else {
      com.ixretro.storage.LogUtil.log(TAG, "WiPN_QueryByServer fail, ret:" + ret + ", 请查看错误码", true);
    }
    SystemClock.sleep(100);
  }

  /**
   * A DID containing TOSEE picks region 0, one containing TOUSA picks region 1, and any other DID
   * falls back to region 0.
   */
  private void queryWithRetry(String did, int channel) {
    int flag;
    if (did.contains("TOSEE")) {
      flag = 0;
    } else if (did.contains("TOUSA")) {
      flag = 1;
    } else {
      flag = 0;
    }
    // Up to three queries, stopping once the region's flag is set; a region already marked by an
    // earlier task skips them entirely.
    int execCnt = 3;
    if (flag == 0) {
      for (int i = 0; !subscribedSee && i < execCnt; i++) {
        queryOnce(flag, did);
      }
    } else if (flag == 1) {
      for (int i = 0; !subscribedUsa && i < execCnt; i++) {
        queryOnce(flag, did);
      }
    }
    boolean subscribed = false;
    if (flag == 0) {
      subscribed = subscribedSee;
    } else if (flag == 1) {
      subscribed = subscribedUsa;
    }
    // Without a server list the subscribe step is skipped and the callback gets false with 0.
    if (subscribed) {
      subscribe(did, flag, channel);
    } else {
      if (subscribeResultCallback != null) {
        subscribeResultCallback.onFlagChanged(false, 0);
      }
    }
  }

  /**
   * Makes up to three rounds, each sending the Subscribe request to every known server once from a
   * random start, with a 200 ms pause after each round. An OK RET reply fires the callback with
   * true and 0 and returns; other RET values, send failures and abandoned receives move on, and
   * after the third round the callback gets false with the last send or receive code.
   */
  private void subscribe(String did, int flag, int channel) {
    int execCnt = 3;
    int retryCnt = 0;
    int ret = 0;
    do {
      byte[] send_buf = new byte[256 * 5];
      byte[] recv_buf = new byte[256 * 5];
      byte[] rec_d_buf = new byte[256 * 5];
      Arrays.fill(send_buf, (byte) 0);
      Arrays.fill(recv_buf, (byte) 0);
      Arrays.fill(rec_d_buf, (byte) 0);
      int[] len = new int[1];
      int[] sLen = new int[1];
      len[0] = send_buf.length;
      sLen[0] = recv_buf.length;

      // INFO comes from the static appInfo here, while chkSubscribe takes it as a parameter.
      String str = "DID=" + did + "&CH=" + channel + "&AG=" + agent + "&APP=" + appName + "&INFO=" + appInfo + "&ACT=Subscribe&";
      com.ixretro.storage.LogUtil.log(TAG, str);

      //添加序列号
      long tempSeqTime = 0;
      String[] strServerList = null;
      int serverCount = 0;
      Random r = new Random();
      r.setSeed(System.currentTimeMillis());
      if (flag == 0) {
        tempSeqTime = seqTimeSee;
        strServerList = serverListSee;
        serverCount = serverCountSee;
      } else if (flag == 1) {
        tempSeqTime = seqTimeUsa;
        strServerList = serverListUsa;
        serverCount = serverCountUsa;
      }

      int start_server_idx = 0;
      if (0 != serverCount) {
        start_server_idx = (r.nextInt() & 0x7FFFFFFF) % serverCount;  //将符号位置零得到正随机数
      }

      //依次尝试各订阅服务器
      int cserver = 0;
      for (cserver = 0; cserver < serverCount; cserver++) {

        try {
          long time = System.currentTimeMillis();

          com.ixretro.storage.LogUtil.log(TAG, tempSeqTime + "   " + lastResponseTime);
          String UTCT = "UTCT=0x";
          String sendStr = str + UTCT + Long.toHexString(tempSeqTime + (time - lastResponseTime) / 1000) + "&";
          com.ixretro.storage.LogUtil.log(TAG, sendStr);
          if (flag == 0) {
            cipher.encode(TOCOPush.getGEEEDK().getBytes(), sendStr.getBytes(), send_buf, len[0]);
          } else if (flag == 1) {
            cipher.encode(TOCOPush.getGSAEDK().getBytes(), sendStr.getBytes(), send_buf, len[0]);
          }

          start_server_idx = (start_server_idx + 1) % serverCount;
          if (flag == 0) {
            subHandle = (NDT_API.NDT_PPCS_SendToByServer(strServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getIEES(), TOCOPush.getAEE128K()));
          } else if (flag == 1) {
            subHandle = (NDT_API.NDT_PPCS_SendToByServer(strServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getISAS(), TOCOPush.getASA128K()));
          }
          if (0 > subHandle) {
            com.ixretro.storage.LogUtil.log(TAG, " Subscribe SendTo Fail,SubHandle = " + subHandle);
            ret = subHandle;
            continue;
          }
          while (true) {

            try {
              ret = NDT_API.NDT_PPCS_RecvFrom(subHandle, recv_buf, sLen, 5000);
              //接收失败时关闭句柄并换下一台服务器；接收成功时看具体的返回内容
              if (0 == ret) {
                //返回数据解密
                lastResponseTime = System.currentTimeMillis();
                if (flag == 0) {
                  cipher.decode(TOCOPush.getGEEEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
                } else if (flag == 1) {
                  cipher.decode(TOCOPush.getGSAEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
                }
                lastResponse = new String(rec_d_buf);
                com.ixretro.storage.LogUtil.log(TAG, lastResponse);
                int start = lastResponse.indexOf("UTCT=");
                int end = lastResponse.lastIndexOf("&");
                String str_utct = lastResponse.substring(start + 5, end);
                com.ixretro.storage.LogUtil.log(TAG, str_utct);
                if (flag == 0) {
                  seqTimeSee = Long.parseLong(str_utct.substring(2), 16);
                } else if (flag == 1) {
                  seqTimeUsa = Long.parseLong(str_utct.substring(2), 16);
                }
                // The RET value runs from after "RET=" to the next "&"; only the exact text OK
                // counts as success.
                int idx_start = lastResponse.indexOf("RET=");
                int idx_end = lastResponse.indexOf("&", idx_start);
                String retStr = lastResponse.substring(idx_start + 4, idx_end);
                com.ixretro.storage.LogUtil.log(TAG, "str = " + retStr);
                if (retStr.equals("OK")) {
                  com.ixretro.storage.LogUtil.log(TAG, " DID:" + did + " 订阅成功.");
                  // The handle is closed before the callback and return, and errorCount is reset
                  // so the next operation counts from zero.
                  NDT_API.NDT_PPCS_CloseHandle(subHandle);
                  if (subscribeResultCallback != null) {
                    subscribeResultCallback.onFlagChanged(true, ret);
                  }
                  errorCount = 0;
                  return;
                } else {
                  com.ixretro.storage.LogUtil.log(TAG, " DID:" + did + " 订阅失败！请看下面错误原因." + lastResponse, true);
                  // A non-OK reply falls through to close this handle and try the next server.
                  errorCount = 0;
                }
              } else if (ret == -27 || ret == -29 || ret == -3) {
                errorCount++;
                if (errorCount != 3)
                  continue;
                errorCount = 0;
              } else {
                errorCount = 0;
              }

            } catch (Exception e) {
              e.printStackTrace();
              continue;
            }
            NDT_API.NDT_PPCS_CloseHandle(subHandle);
            break;

          }

        } catch (Exception ec2) {
          ec2.printStackTrace();
        }

      }
      if (cserver == serverCount) {
        com.ixretro.storage.LogUtil.log(TAG, did + " 订阅失败！", true);
      }
      SystemClock.sleep(200);
      retryCnt++;
    } while (retryCnt < execCnt);
    if (subscribeResultCallback != null) {
      subscribeResultCallback.onFlagChanged(false, ret);
    }

  }

  /**
   * Example with Subs= at the start: "Subs=2,AB,CD&UTCT=0x10&" sets the count to 2 from the text
   * between "=" and the first comma, the list to [AB, CD] from the text after that comma up to but
   * not including the character just before "UTCT=", and the sequence time to 0x10. The count
   * comes from the number, not from how many names follow.
   */
  private void parseSubscribeString(int nat, String subscribeString) {
    com.ixretro.storage.LogUtil.log(TAG, "Split_String:" + subscribeString);
    int strStart = subscribeString.indexOf("Subs=");
    String subscribeServerString = subscribeString.substring(strStart);
    com.ixretro.storage.LogUtil.log(TAG, " SubscribeServerString = " + subscribeServerString);

    int subNumStart = subscribeServerString.indexOf("=");
    int subNumEnd = subscribeServerString.indexOf(",");
    int subNum = Integer.valueOf(subscribeServerString.substring(subNumStart + 1, subNumEnd));
    if (nat == 0) {
      serverCountSee = subNum;
    } else if (nat == 1) {
      serverCountUsa = subNum;
    }
    com.ixretro.storage.LogUtil.log(TAG, " SubNum = " + subNum);

    int utctStart = subscribeString.indexOf("UTCT=");
    int utctEnd = utctStart + 5;//跳过 "UTCT="
    String subDidString = subscribeServerString.substring(subNumEnd + 1, utctStart - 1);
    com.ixretro.storage.LogUtil.log(TAG, "subDidString = " + subDidString);

    if (nat == 0) {
      serverListSee = subDidString.split(",");
    } else if (nat == 1) {
      serverListUsa = subDidString.split(",");
    }

    int end = subscribeString.lastIndexOf("&");
    String str_utct = subscribeString.substring(utctEnd, end);
    com.ixretro.storage.LogUtil.log(TAG, " UTCT:" + str_utct);
    if (nat == 0) {
      seqTimeSee = Long.parseLong(str_utct.substring(2), 16);
    } else if (nat == 1) {
      seqTimeUsa = Long.parseLong(str_utct.substring(2), 16);
    }
  }

  /**
   * First initializes the library with up to three tries 100 ms apart, counting 0 or -1 as
   * success, and returns with no callback if all fail. It then makes up to three rounds over the
   * region's stored server list; an OK RET reply reports true, otherwise queryCallback gets false
   * with the last code. With no stored list nothing is sent, and that code is the initialize
   * result, 0 or -1.
   */
  private void unsubscribe(String did, int channel) {
    int flag;
    if (did.contains("TOSEE")) {
      flag = 0;
    } else if (did.contains("TOUSA")) {
      flag = 1;
    } else {
      flag = 0;
    }
    int ret = 0, cServer = 0;
    int initialized = 0;
    int executeCount = 3;

    byte[] send_buf, recv_buf, rec_d_buf;
    int[] len = new int[1];
    int[] sLen = new int[1];

    //初始化ppcs
    for (int i = 0; 0 == initialized && i < executeCount; i++) {
      ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());
      if ((0 == ret) || (-1 == ret)) {
        com.ixretro.storage.LogUtil.log(TAG, "NDT_PPCS_Initialize Success");
        initialized = 1;
      } else {
        com.ixretro.storage.LogUtil.log(TAG, "NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码", true);
        SystemClock.sleep(100);
      }
    }

    if (0 == initialized) return;

    int runtime = 0;
    do {
      send_buf = new byte[256 * 5];
      recv_buf = new byte[256 * 5];
      rec_d_buf = new byte[256 * 5];
      Arrays.fill(send_buf, (byte) 0);
      Arrays.fill(recv_buf, (byte) 0);
      Arrays.fill(rec_d_buf, (byte) 0);
      len[0] = send_buf.length;
      sLen[0] = recv_buf.length;

      String cmdSub = "DID=" + did + "&CH=" + channel + "&AG=" + agent + "&APP=" + appName + "&INFO=" + appInfo + "&";
      com.ixretro.storage.LogUtil.log(TAG, "WiPN_UnSubscribe, Cmd:" + cmdSub);

      //添加序列号
      long oldseq = 0;
      String[] strServerList = null;
      int serverCount = 0;
      Random r = new Random();
      r.setSeed(System.currentTimeMillis());
      if (flag == 0) {
        oldseq = seqTimeSee;
        strServerList = serverListSee;
        serverCount = serverCountSee;
      } else if (flag == 1) {
        oldseq = seqTimeUsa;
        strServerList = serverListUsa;
        serverCount = serverCountUsa;
      }

      int start_server_idx = 0;
      if (0 != serverCount) {
        start_server_idx = (r.nextInt() & 0x7FFFFFFF) % serverCount;  //将符号位置零得到正随机数
      }

      for (cServer = 0; cServer < serverCount; cServer++) {

        try {
          long ms = System.currentTimeMillis();

          // Unlike the other requests, ACT follows UTCT here, so UTCT is not the last field of the
          // text.
          String sendCmd = cmdSub + "UTCT=0x" + Long.toHexString(oldseq + (ms - lastResponseTime) / 1000) + "&ACT=UnSubscribe&";
          if (flag == 0) {
            cipher.encode(TOCOPush.getGEEEDK().getBytes(), sendCmd.getBytes(), send_buf, len[0]);
          } else if (flag == 1) {
            cipher.encode(TOCOPush.getGSAEDK().getBytes(), sendCmd.getBytes(), send_buf, len[0]);
          }

          start_server_idx = (start_server_idx + 1) % serverCount;
          if (flag == 0) {
            subHandle = (NDT_API.NDT_PPCS_SendToByServer(strServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getIEES(), TOCOPush.getAEE128K()));
          } else if (flag == 1) {
            subHandle = (NDT_API.NDT_PPCS_SendToByServer(strServerList[start_server_idx], send_buf, send_buf.length, TOCOPush.getMD(), TOCOPush.getISAS(), TOCOPush.getASA128K()));
          }
          if (0 > subHandle) {
            com.ixretro.storage.LogUtil.log(TAG, " UnSubscribe SendTo Fail,UnSubHandle = " + subHandle, true);
            ret = subHandle;
            continue;
          }
          while (true) {

            try {
              ret = NDT_API.NDT_PPCS_RecvFrom(subHandle, recv_buf, sLen, 5000);
              //接收失败时关闭句柄并换下一台服务器；接收成功时看具体的返回内容
              if (0 == ret) {
                //返回数据解密
                lastResponseTime = System.currentTimeMillis();
                if (flag == 0) {
                  cipher.decode(TOCOPush.getGEEEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
                } else if (flag == 1) {
                  cipher.decode(TOCOPush.getGSAEDK().getBytes(), recv_buf, rec_d_buf, rec_d_buf.length);
                }
                lastResponse = new String(rec_d_buf);
                com.ixretro.storage.LogUtil.log(TAG, lastResponse);

                int start = lastResponse.indexOf("UTCT=");
                int end = lastResponse.lastIndexOf("&");
                String str_utct = lastResponse.substring(start + 5, end);
                com.ixretro.storage.LogUtil.log(TAG, str_utct);
                if (flag == 0) {
                  seqTimeSee = Long.parseLong(str_utct.substring(2), 16);
                } else if (flag == 1) {
                  seqTimeUsa = Long.parseLong(str_utct.substring(2), 16);
                }


                int idx_start = lastResponse.indexOf("RET=");
                int idx_end = lastResponse.indexOf("&", idx_start);
                com.ixretro.storage.LogUtil.log(TAG, "Start : " + idx_start);
                com.ixretro.storage.LogUtil.log(TAG, "end : " + idx_end);
                String str = lastResponse.substring(idx_start + 4, idx_end);
                com.ixretro.storage.LogUtil.log(TAG, " str = " + str);
                if (str.equals("OK")) {
                  com.ixretro.storage.LogUtil.log(TAG, " DID:" + did + " 取消订阅成功.");
                  NDT_API.NDT_PPCS_CloseHandle(subHandle);

                  if (queryCallback != null) {
                    queryCallback.onFlagUpdated(true, ret);
                  }
                  errorCount = 0;
                  return;
                } else {
                  com.ixretro.storage.LogUtil.log(TAG, "DID:" + did + " 取消订阅失败." + lastResponse, true);
                  errorCount = 0;
                }
              } else if (ret == -27 || ret == -29 || ret == -3) {
                errorCount++;

                if (errorCount != 3)
                  continue;
                errorCount = 0;
              } else {
                errorCount = 0;
              }

            } catch (Exception e) {
              e.printStackTrace();
              continue;
            }
            NDT_API.NDT_PPCS_CloseHandle(subHandle);
            break;

          }

        } catch (Exception ec2) {
          ec2.printStackTrace();
        }

      }

      if (cServer == serverCount) {
        com.ixretro.storage.LogUtil.log(TAG, " 取消订阅失败！", true);
      }
      SystemClock.sleep(200);
      runtime++;
    } while (runtime < executeCount);

    if (queryCallback != null) {
      queryCallback.onFlagUpdated(false, ret);
    }
  }


  /**
   * 初始化环境
   *
   */
  public void setInitCallback(com.ixretro.listener.FlagResultCallback callback) {
    // The callback is stored before the task is queued so InitTask sees it; initialization runs on
    // the executor, ahead of any task queued later.
    this.initCallback = callback;
    executor.execute(new InitTask());
  }

  /**
   * Stores the callback even when appInfo is null or empty, but then returns without queuing, so
   * no callback fires; otherwise QueryTask runs on the executor and reports through the callback
   * it carries.
   */
  public void queryAsync(String did, int channel, com.ixretro.listener.MapResultCallback callback) {
    this.subscribeCallback = callback;
    if (appInfo == null || appInfo.equals("")) {
      return;
    }
    QueryTask task = new QueryTask(did, channel);
    task.callback = callback;
    executor.execute(task);
  }

  /**
   * Same pattern as queryAsync: with no appInfo nothing is queued and the stored callback is never
   * called.
   */
  public void subscribeAsync(String did, int channel, com.ixretro.listener.FlagChangeCallback callback) {
    this.subscribeResultCallback = callback;
    if (appInfo == null || appInfo.equals("")) {
      return;
    }

    SubscribeTask task = new SubscribeTask(did, channel);
    task.callback = callback;
    executor.execute(task);
  }

  /**
   * Has no per-task callback: unsubscribe reports to whatever queryCallback holds when it
   * finishes, so a later call made before then redirects the result.
   */
  public void unsubscribeAsync(String did, int channel, com.ixretro.listener.FlagUpdateCallback callback) {
    this.queryCallback = callback;
    if (appInfo == null || appInfo.equals("")) {
      return;
    }
    executor.execute(new UnsubscribeTask(did, channel));
  }

  /**
   * Calls NDT_PPCS_DeInitialize at once on the calling thread, not through the executor, and
   * leaves server lists, sequence times and subscribed flags as they are.
   */
  public void deInit() {
    NDT_API.NDT_PPCS_DeInitialize();
  }

  /**
   * Tries initialization up to three times, 100 ms apart, stopping at 0 or -1, then reports the
   * outcome and last return value.
   */
  private class InitTask implements Runnable {
    @Override
    public void run() {
      boolean isSuccess = false;
      int ret = 0;
      for (int i = 0; !isSuccess && i < 3; i++) {

          ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());
          // The key argument is logged as "***" rather than its value.
          com.ixretro.storage.LogUtil.log(TAG, String.format("NDT_API.NDT_PPCS_Initialize(%s, 0, null, %s) , ret : %d",
                  TOCOPush.getIEES(), "***", ret));


        if (ret == 0 || ret == -1) {
          isSuccess = true;
          com.ixretro.storage.LogUtil.log(TAG, " NDT_PPCS_Initialize Success");
        } else {
          com.ixretro.storage.LogUtil.log(TAG, " NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码", true);
          SystemClock.sleep(100);
        }
      }
      if (initCallback != null) {
        initCallback.onFlagResult(isSuccess, ret);
      }
    }
  }

  /**
   * Holds one query request; queryAsync sets its callback after construction.
   */
  private class QueryTask implements Runnable {
    private com.ixretro.listener.MapResultCallback callback;
    private String did;
    private int channel;

    private QueryTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      // Copies its own callback into the shared field so the result goes to the caller that queued
      // this task.
      subscribeCallback = callback;
      int flag;
      if (did.contains("TOSEE")) {
        flag = 0;
      } else if (did.contains("TOUSA")) {
        flag = 1;
      } else {
        flag = 0;
      }
      int execCnt = 3;
      if (flag == 0) {
        for (int i = 0; !subscribedSee && i < execCnt; i++) {
          queryOnce(flag, did);
        }
      } else if (flag == 1) {
        for (int i = 0; !subscribedUsa && i < execCnt; i++) {
          queryOnce(flag, did);
        }
      }
      boolean subscribed = false;
      if (flag == 0) {
        subscribed = subscribedSee;
      } else if (flag == 1) {
        subscribed = subscribedUsa;
      }

        Map<String, String> map = new HashMap<String, String>();
        // The check runs whether or not the region is subscribed, but the map is filled only when
        // it is and the check returned 0 or more; the callback always gets the check's result
        // code.
        int result = chkSubscribe(did, appInfo, flag, channel);
        if (subscribed && result >= 0) {
          map.putAll(pageMap);
        }

      if (subscribeCallback != null) {
        subscribeCallback.onMapResult(map, result);
      }
    }
  }

  /**
   * Holds one subscribe request; subscribeAsync sets its callback after construction.
   */
  private class SubscribeTask implements Runnable {
    private com.ixretro.listener.FlagChangeCallback callback;
    private String did;
    private int channel;

    private SubscribeTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      // Copies its own callback into the shared field before the query-then-subscribe sequence
      // reads it.
      subscribeResultCallback = callback;
      queryWithRetry(did, channel);
    }
  }

  /**
   * Runs unsubscribe for one DID and channel; the result goes through the queryCallback field.
   */
  private class UnsubscribeTask implements Runnable {
    private String did;
    private int channel;

    private UnsubscribeTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      unsubscribe(did, channel);
    }
  }
}
