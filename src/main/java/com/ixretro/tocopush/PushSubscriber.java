/*
 * Keeps push subscriptions for device IDs by running every request as a task on one single-thread
 * executor, so init, query, subscribe and unsubscribe run one at a time in the order they were
 * queued. A device ID goes to server type 1 when it contains "TOUSA" and not "TOSEE", and to type
 * 0 otherwise; each type has its own key, server list, count and UTCT fields. Subscribe and query
 * first call queryByServer, which caches the subscribe servers for the type and sets a per-type
 * flag that lets later calls skip that step. Each command is a "key=value&" string, encoded with
 * the type's key, sent with NDT_PPCS_SendToByServer, and the decoded reply is parsed for UTCT plus
 * RET or List. A DPS token, loaded from preferences or acquired and saved, sits in a static field
 * that every task shares, and results reach callbacks on the executor thread.
 */
package com.ixretro.tocopush;

import android.content.Context;
import android.os.SystemClock;

import com.dps.ppcs_api.DPS_API;
import com.jaldario.ppcs_api.NDT_API;
import com.ixretro.listener.FlagChangeCallback;
import com.ixretro.listener.FlagResultCallback;
import com.ixretro.listener.FlagUpdateCallback;
import com.ixretro.listener.MapResultCallback;
import com.ixretro.storage.LogUtil;
import com.ixretro.storage.PreferenceStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton; the cached servers, flags, UTCT values, lastTime, subHandle and
 * retryCount are read and written by whichever task is running, and the single executor keeps
 * those tasks from overlapping.
 */
public class PushSubscriber {
  private static final String TAG = "PushDPS";

  /**
   * Built on the first getInstance call; the Context given then is kept for every later preference
   * read and write.
   */
  private static PushSubscriber instance;

  private Context context;

  /**
   * Filled by checkSubscribe with the pairs from the last List= reply; QueryTask copies it into a
   * fresh map for its callback.
   */
  private Map<String, String> results = new HashMap<>();
  private com.jaldario.ppcs_api.PpcsCodec ndtCrypto = new com.jaldario.ppcs_api.PpcsCodec();
  private FlagResultCallback initListener;
  private FlagChangeCallback subscribeListener;
  private FlagUpdateCallback unsubscribeListener;
  private MapResultCallback queryListener;

  /**
   * Empty until loaded from the "DPS_TOKEN" preference or acquired; an acquired token is the first
   * 32 bytes of a 48-byte buffer.
   */
  private static String token = "";//全局保存

  /**
   * Last decoded query reply for each type; queryServer overwrites it only after a successful
   * receive, and queryByServer reads it right after queryServer returns.
   */
  private String queryResponseSee = "";
  private String queryResponseUsa = "";
  /**
   * Set to true once a query reply holding "Subs=" has been parsed, and never set back to false in
   * this class, so later tasks go straight to subscribe, check or unsubscribe.
   */
  private boolean subscribedSee = false;
  private boolean subscribedUsa = false;
  private ExecutorService executor;
  //上一次响应的时间，用于计算下次调用时的时间偏移
  private long           lastTime;
  private String         lastResponse     = "";
  /**
   * Server time from the latest reply, parsed as hex after a two-character prefix; each outgoing
   * command sends it plus the whole seconds since lastTime.
   */
  private long           utctSee;
  private long           utctUsa;
  /**
   * Subscribe-server list and count from the "Subs=" reply; the count is the number written before
   * the first comma, not the array length, and the send loops use the count as their bound.
   */
  private String[]       didsSee          = null;
  private String[]       didsUsa          = null;
  private int            countSee         = 0;
  private int            countUsa         = 0;
  /**
   * Handle of the most recent subscribe, unsubscribe or check send, shared by those three methods.
   */
  private int            subHandle        = -1;
  /**
   * Number of back-to-back -3/-29/-27 receive results on one handle; it is set to 0 by every other
   * receive result and once it reaches 3.
   */
  private int            retryCount       = 0;

  /**
   * executor is still null at this point, so each instance gets its own single-thread executor.
   */
  private PushSubscriber(Context context) {
    this.context = context;
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
  }

  /**
   * The null check runs twice, once outside and once inside the lock, so two threads calling at
   * the same moment cannot both construct an instance.
   */
  public static PushSubscriber getInstance(Context context) {
    if (instance == null) {
      synchronized (PushSubscriber.class) {
        if (instance == null) {
          instance = new PushSubscriber(context);
        }
      }
    }
    return instance;
  }

  public static String getVersion() {
    return "1.0.3";
  }

  /**
   * init and unsubscribe replace the stored listener before queuing their task. query and
   * subscribe hand their listener to the task, which stores it when it runs, so each queued call
   * reports to its own listener.
   */
  public void init(FlagResultCallback listener) {
    this.initListener = listener;
    executor.execute(new InitTask());
  }

  public void query(String did, int channel, MapResultCallback listener) {
    QueryTask task = new QueryTask(did, channel);
    task.listener = listener;
    executor.execute(task);
  }

  public void subscribe(String did, int channel, FlagChangeCallback listener) {
    SubscribeTask task = new SubscribeTask(did, channel);
    task.listener = listener;
    executor.execute(task);
  }

  public void unsubscribe(String did, int channel, FlagUpdateCallback listener) {
    this.unsubscribeListener = listener;
    executor.execute(new UnsubscribeTask(did, channel));
  }

  /**
   * Sends "DID=<DID>&", encoded with the type's key into a zeroed 256-byte buffer, to the query
   * servers, then waits for one reply. The decoded reply goes into queryResponseSee or
   * queryResponseUsa. The return value is the handle, which is non-negative on success, or the
   * last negative send or receive code. For a DIDType other than 0 or 1 the buffer stays all
   * zeros.
   */
  private int queryServer(String DID, String[] DIDServers, int DIDType, String ip, String keyString) {
    //命令
    String QCmd = "DID=" + DID + "&";
    int QueryHandle = -1;
    int SvrIdx;
    byte[] SendBuf = new byte[256];
    Arrays.fill(SendBuf, (byte) 0);
    if (DIDType == 0) {
      ndtCrypto.encode(TOCOPush.getGEEEDK().getBytes(), QCmd.getBytes(), SendBuf, SendBuf.length);
    } else if (DIDType == 1) {
      ndtCrypto.encode(TOCOPush.getGSAEDK().getBytes(), QCmd.getBytes(), SendBuf, SendBuf.length);
    }

    Random random = new Random();
    random.setSeed(System.currentTimeMillis());
    // Masking off the sign bit keeps the index non-negative before the modulo. For example,
    // nextInt() = -5 becomes 2147483643, and 2147483643 % 3 = 0; the loop below then adds 1 before
    // its first send, so with three servers it tries index 1 first.
    SvrIdx = (random.nextInt() & 0x7fffffff) % DIDServers.length;//得到服务器下标序号
    int RetrySend = 0;
    while (RetrySend < 3) {
      try {
        if (QueryHandle < 0) {
          // Tries each server once, going round the list from the random start, and stops at the
          // first one that returns a non-negative handle.
          for (int i = 0; i < DIDServers.length; i++) {
            SvrIdx = (SvrIdx + 1) % DIDServers.length;
            QueryHandle =
                NDT_API.NDT_PPCS_SendToByServer(DIDServers[SvrIdx], SendBuf, SendBuf.length,
                    TOCOPush.getMD(), ip, keyString);
            LogUtil.print(TAG, " QueryHandle:" + QueryHandle);
            if (QueryHandle >= 0) {
              break;
            }
          }
          // A send round counts as one of the three attempts even when it got a handle; the next
          // pass takes the receive branch because QueryHandle is then non-negative.
          RetrySend++;
          SystemClock.sleep(200);
        } else { //已经有Handle，接收查询结果
          LogUtil.print(TAG, " 查询中...");
          LogUtil.print(TAG, " NDT_PPCS_SendTo() ret = " + QueryHandle);

          byte[] RecvBuf = new byte[1280];
          byte[] AESRecvBuf = new byte[1280];
          int[] RecvLen = new int[1];
          Arrays.fill(RecvBuf, (byte) 0);
          RecvLen[0] = RecvBuf.length;

          int retRecv = NDT_API.NDT_PPCS_RecvFrom(QueryHandle, RecvBuf, RecvLen, 10000);
          // lastTime is taken at the moment the reply arrives, and later commands use it to move
          // the cached UTCT forward.
          if (retRecv == 0) //成功
          {
            lastTime = System.currentTimeMillis();//记录本次的时间

            if (DIDType == 0) {
              ndtCrypto.decode(TOCOPush.getGEEEDK().getBytes(), RecvBuf, AESRecvBuf,
                  AESRecvBuf.length);
              queryResponseSee = new String(AESRecvBuf);
              LogUtil.print(TAG, "QSTOSEEResponse:" + queryResponseSee);
              LogUtil.print(TAG, "WiPN Query Success");
            } else if (DIDType == 1) {
              ndtCrypto.decode(TOCOPush.getGSAEDK().getBytes(), RecvBuf, AESRecvBuf,
                  AESRecvBuf.length);
              queryResponseUsa = new String(AESRecvBuf);
              LogUtil.print(TAG, "QSTOUSAResponse:" + queryResponseUsa);
              LogUtil.print(TAG, "WiPN Query Success");
            }
            ndtCrypto.decode(TOCOPush.getGEEEDK().getBytes(), RecvBuf, AESRecvBuf,
                AESRecvBuf.length);

            break;
          } else if (retRecv == -3
              || retRecv == -29
              || retRecv == -27)
          {
            RetrySend++;
            if (RetrySend == 3) {
              LogUtil.print(TAG, " Query Fail! ret = " + retRecv, true);
            } else {
              // 句柄置为负数，下一轮重新发送查询
              NDT_API.NDT_PPCS_CloseHandle(QueryHandle);
              QueryHandle = retRecv;
              RetrySend++;
              SystemClock.sleep(200);
              continue;
            }
          } else if (-36 == retRecv) {
            LogUtil.print(TAG, " QueryServer already call CloseHandle().", true);
          } else {
            RetrySend = 0;
            LogUtil.print(TAG, " Query Fail! ret = " + retRecv, true);
          }
          // Each non-retried outcome stores the receive code in QueryHandle, so the method returns
          // that negative code and queryByServer reads it as failure.
          NDT_API.NDT_PPCS_CloseHandle(QueryHandle);
          QueryHandle = retRecv;
          break;
        } // end of recv
      } // end of while
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    //关闭Querying_Handle
    NDT_API.NDT_PPCS_CloseHandle(QueryHandle);
    return QueryHandle;
  }

  /**
   * Picks the type's query-server list, address string and key, runs queryServer, then reads the
   * matching stored reply. When DIDType is neither 0 nor 1, QueryHandle stays -1 and only the
   * failure log runs.
   */
  private void queryByServer(int DIDType, String DID) {
    String qResponse = "";
    int QueryHandle = -1;
    if (DIDType == 0)
    {
      QueryHandle =
          queryServer(DID, TOCOPush.getQEED(), DIDType, TOCOPush.getIEES(),
              TOCOPush.getAEE128K());
      qResponse = queryResponseSee;
    } else if (DIDType == 1)
    {
      QueryHandle =
          queryServer(DID, TOCOPush.getQSAD(), DIDType, TOCOPush.getISAS(),
              TOCOPush.getASA128K());
      qResponse = queryResponseUsa;
    }

    //得WiPN_QueryByServer走完流程后，取WiPN_Query得到的字符串
    if (QueryHandle >= 0) {
      // The check requires "Subs=". The server count, server list and UTCT are then parsed, and
      // the flag for this type is set.
      if (qResponse.indexOf("Subs=") >= 0) {
        parseSubscribeServers(DIDType, qResponse);

        //设置已经订阅的标记
        if (DIDType == 0) {
          subscribedSee = true;
        } else if (DIDType == 1) {
          subscribedUsa = true;
        }
      } else {
        LogUtil.print(TAG, "WiPN_QueryByServer fail, ret:" + QueryHandle
            + ", 请查看错误码QSResponse ： " + qResponse, true);
        SystemClock.sleep(100);
      }
    } else {
      LogUtil.print(TAG, "WiPN_QueryByServer fail, ret:" + QueryHandle
          + ", 请查看错误码", true);
      SystemClock.sleep(100);
    }
  }

  /**
   * Runs the whole subscribe flow for one ID. It makes sure a token exists, queries the servers
   * for the type up to three times until its flag is set, then calls subscribeDevice. If there is
   * no token or the query fails, the listener gets false with ret, which is the last token-acquire
   * code, or 0 when no acquire was tried.
   */
  private void runSubscribe(String did, int channel) {
    int ret = 0;
    int DIDType = 0;
    // Examples: "X-TOUSA-1" gives type 1, while "TOSEE-TOUSA" and "ABC" both give type 0.
    if (!did.contains("TOSEE") && did.contains("TOUSA")) {
      DIDType = 1;
    } else {
      DIDType = 0;
    }

    // Rereads the stored token on every subscribe, replacing the static value.
    token = PreferenceStore.getString(context, "DPS_TOKEN");

    int initCount = 0;
    // Runs at most three failed acquire attempts; the first success saves the token and leaves the
    // loop.
    while (token.length() == 0 && initCount < 3) {
      byte[] DPSTokenBuf = new byte[48];
      Arrays.fill(DPSTokenBuf, (byte) 0);
      LogUtil.print(TAG, " Initialize, ret = " + ret);
      LogUtil.print(TAG, " Acquiring New Token!");
      ret = DPS_API.DPS_TokenAcquire(DPSTokenBuf, DPSTokenBuf.length);
      if (ret < 0) {
        LogUtil.print(TAG, "DPS_TokenAcquire fail, ret:" + ret + ", 请查看 DPS 错误码", true);
        SystemClock.sleep(100);
        initCount++;
      } else {
        LogUtil.print(TAG, " DPS_TokenAcquire:" + ret);
        // The token is the first 32 bytes decoded with the platform default charset; any zero
        // bytes the library left in that range stay in the string.
        token = new String(Arrays.copyOf(DPSTokenBuf, 32));
        LogUtil.print(TAG, " Acquired Token:" + token);
        //保存token
        PreferenceStore.putString(context, "DPS_TOKEN", token);
        LogUtil.print(TAG, "Acquired new DPS_Token:" + token);
        break;
      }
    }
    //拿到有效的Token才进行WiPN_Query
    if (token != null && !token.equals("")) {
      // Each pass queries again only while the type's flag is still false, so a success on the
      // first pass ends the loop.
      for (int i = 0; i < 3; i++) {
        if (DIDType == 0) {
          if (!subscribedSee) {
            queryByServer(DIDType, did);
          } else {
            break;
          }
        } else if (DIDType == 1) {
          if (!subscribedUsa) {
            queryByServer(DIDType, did);
          } else {
            break;
          }
        }
      }
      //QueryServer成功才Subscribe
      boolean isSubscribed = false;
      if (DIDType == 0) {
        isSubscribed = subscribedSee;
      } else if (DIDType == 1) {
        isSubscribed = subscribedUsa;
      }
      if (isSubscribed) {
        subscribeDevice(did, DIDType, channel);
      } else {
        if (subscribeListener != null) {
          subscribeListener.onFlagChanged(false, ret);
        }
      }
    } else if (subscribeListener != null) {
      subscribeListener.onFlagChanged(false, ret);
    }
  }

  /**
   * Makes up to three rounds; each round tries every cached subscribe server once, starting after
   * a random index. The first reply with RET=OK closes the handle, reports true and returns.
   * Otherwise, after the third round, the listener gets false with the last send or receive code,
   * so one call produces exactly one callback when a listener is set.
   */
  private void subscribeDevice(String did, int DIDType, int channel) {
    //订阅命令
    String subscribeCmd = "";
    int SubNum = 0;
    long SubTime = 0;
    String[] SubDidServer = null;
    String subResponse = "";
    int SubResult = 0;

    int i, SvrIdx, RetrySend;
    for (RetrySend = 0; RetrySend < 3; RetrySend++) {
      byte[] SendBuf = new byte[1280];
      byte[] RecvBuf = new byte[1280];
      byte[] AESRecvBuf = new byte[1280];
      Arrays.fill(SendBuf, (byte) 0);
      Arrays.fill(RecvBuf, (byte) 0);
      Arrays.fill(AESRecvBuf, (byte) 0);
      int[] SendLen = new int[1];
      int[] RecvLen = new int[1];
      SendLen[0] = SendBuf.length;
      RecvLen[0] = RecvBuf.length;
      // The UTCT part is left off here because it is computed fresh for each send, from the
      // elapsed time at that moment.
      subscribeCmd =
          "DID=" + did + "&CH=" + channel + "&AG=DPS&" + "APP=" + TOCOPush.getADN() + "&" + "INFO="
              + token + "&" + "ACT=Subscribe&";
      LogUtil.print(TAG, subscribeCmd);

      Random random = new Random();
      random.setSeed(System.currentTimeMillis());
      if (DIDType == 0) {
        SubTime = utctSee;
        SubNum = countSee;
        SubDidServer = didsSee;
      } else if (DIDType == 1) {
        SubTime = utctUsa;
        SubNum = countUsa;
        SubDidServer = didsUsa;
      } else {
        SubTime = 0;
        SubNum = 0;
        SubDidServer = null;
      }

      // When the count is 0 the server loop below does not run, so the round only sleeps and the
      // final callback reports false with 0.
      if (SubNum != 0) {
        //得到服务器下标序号
        SvrIdx = (random.nextInt() & 0x7fffffff) % SubNum;
      } else {
        SvrIdx = 0;
      }
      for (i = 0; i < SubNum; i++) {
        try {
          //每次本地查询新SubServer
          LogUtil.print(TAG, (SubTime + "   " + lastTime));
          // Example: with SubTime 0x1000 and lastTime 4500 ms ago, the integer division adds 4
          // seconds, so the command carries "UTCT=0x1004&".
          String sendCmd = subscribeCmd + "UTCT=0x" + Long.toHexString(
              SubTime + ((System.currentTimeMillis() - lastTime) / 1000)) + "&";
          LogUtil.print(TAG, sendCmd);
          if (DIDType == 0) {
            ndtCrypto.encode(TOCOPush.getGEEEDK().getBytes(), sendCmd.getBytes(), SendBuf,
                SendLen[0]);
          } else if (DIDType == 1) {
            ndtCrypto.encode(TOCOPush.getGSAEDK().getBytes(), sendCmd.getBytes(), SendBuf,
                SendLen[0]);
          }
          SvrIdx = (SvrIdx + 1) % SubNum;
          if (DIDType == 0) {
            subHandle =
                NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], SendBuf, SendBuf.length,
                    TOCOPush.getMD(), TOCOPush.getIEES(), TOCOPush.getAEE128K());
          } else if (DIDType == 1) {
            subHandle =
                NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], SendBuf, SendBuf.length,
                    TOCOPush.getMD(), TOCOPush.getISAS(), TOCOPush.getASA128K());
          }
          // A failed send leaves the code in SubResult for the final callback and moves on to the
          // next server.
          if (subHandle < 0) {
            LogUtil.print(TAG,
                " Subscribe SendTo Fail," + "SubHandle = " + subHandle, true);
            SubResult = subHandle;
            continue;
          }
          // Receives on one handle until the outcome is settled. Retry codes receive again until
          // retryCount reaches 3, and an exception, such as a parse failure on a reply, also
          // receives again. Every other result closes the handle and moves to the next server.
          while (true) {
            try {
              SubResult = NDT_API.NDT_PPCS_RecvFrom(subHandle, RecvBuf, RecvLen, 5000);
              if (SubResult == 0) {
                lastTime = System.currentTimeMillis();
                if (DIDType == 0) {
                  ndtCrypto.decode(TOCOPush.getGEEEDK().getBytes(), RecvBuf, AESRecvBuf,
                      AESRecvBuf.length);
                } else if (DIDType == 1) {
                  ndtCrypto.decode(TOCOPush.getGSAEDK().getBytes(), RecvBuf, AESRecvBuf,
                      AESRecvBuf.length);
                }

                //得到返回码
                lastResponse = new String(AESRecvBuf);
                LogUtil.print(TAG, lastResponse);
                //找到UTCT=并截取字符串
                int startIndex = lastResponse.indexOf("UTCT=");
                int lastIndex = lastResponse.lastIndexOf("&");
                String utctStr = lastResponse.substring(startIndex + "UTCT=".length(), lastIndex);
                LogUtil.print(TAG, utctStr);

                //取得了UTCT
                if (DIDType == 0) {
                  utctSee = Long.parseLong(utctStr.substring(2), 16);
                } else if (DIDType == 1) {
                  utctUsa = Long.parseLong(utctStr.substring(2), 16);
                }

                String str = "";

                // The result code runs from after "RET=" to the next '&'; only the exact text "OK"
                // counts as success.
                startIndex = lastResponse.indexOf("RET=");
                lastIndex = lastResponse.indexOf("&", startIndex);
                //订阅的返回码
                str = lastResponse.substring(startIndex + 4, lastIndex);
                LogUtil.print(TAG, "str = " + str);
                if (str.equals("OK")) {
                  subResponse = " DID:" + did + " 订阅成功.";
                  LogUtil.print(TAG, subResponse);
                  NDT_API.NDT_PPCS_CloseHandle(subHandle);
                  if (subscribeListener != null) {
                    subscribeListener.onFlagChanged(true, SubResult);
                  }
                  retryCount = 0;
                  return;
                } else {
                  subResponse =
                      " DID:" + did + " 订阅失败！请看下面错误原因." + lastResponse;
                  LogUtil.print(TAG, subResponse, true);
                }
                // A reply that is not OK still ends the receive loop for this handle, so the next
                // server in the round gets the command.
                retryCount = 0;
              } else if (SubResult == -3
                  || SubResult == -29
                  || SubResult == -27) {
                // 连续三次才放弃当前服务器
                retryCount++;
                if (retryCount != 3) {
                  continue;
                }
                retryCount = 0;
              } else {
                retryCount = 0;
              }
            } catch (Exception e) {
              e.printStackTrace();
              continue;
            }
            NDT_API.NDT_PPCS_CloseHandle(subHandle);
            break;
          }
          // end of While
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // After the server loop finishes without returning, i always equals SubNum, so this logs
      // each round that failed.
      if (i == SubNum) {
        LogUtil.print(TAG, did + "  订阅失败！");
      }
      SystemClock.sleep(200);
    }
    // 结果回调
    if (subscribeListener != null) {
      subscribeListener.onFlagChanged(false, SubResult);
    }
  }

  /**
   * Works like subscribeDevice but sends ACT=UnSubscribe. It first initializes NDT up to three
   * times, accepting 0 or -1, always with the type-0 address and key. It uses only the cached
   * server list and UTCT, so it does nothing useful unless a query for this type succeeded
   * earlier.
   */
  private void unsubscribeDevice(String did, int DIDType, int channel) {
    long SubTime;
    String subResponse = "";

    int i, retUnSub = 0;

    boolean isInitialized = false;
    for (int j = 0; !isInitialized && j < 3; ++j) {
      retUnSub =
          NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());
      if (retUnSub == 0 || retUnSub == -1) // 初始化成功
      {
        LogUtil.print(TAG, "NDT_PPCS_Initialize Success");
        isInitialized = true;
      } else {
        LogUtil.print(TAG, "NDT_PPCS_Initialize fail, ret:" + retUnSub + ", 请查看 NDT 错误码", true);
        SystemClock.sleep(100);
      }
    }
    // 初始化失败就不取消订阅了
    if (!isInitialized) {
      return;
    }

    int SvrIdx;
    for (int k = 0; k < 3; ++k) {
      byte[] SendBuf = new byte[1280];
      byte[] RecvBuf = new byte[1280];
      byte[] AESRecvBuf = new byte[1280];
      Arrays.fill(SendBuf, (byte) 0);
      Arrays.fill(RecvBuf, (byte) 0);
      Arrays.fill(AESRecvBuf, (byte) 0);
      int[] SendLen = new int[1];
      int[] RecvLen = new int[1];
      SendLen[0] = SendBuf.length;
      RecvLen[0] = RecvBuf.length;
      // Unlike the subscribe command, ACT is appended after UTCT in the send loop.
      String unsubscribeCmd =
          "DID=" + did + "&CH=" + channel
              + "&AG=DPS&APP=" + TOCOPush.getADN() + "&INFO=" + token + "&";

      LogUtil.print(TAG, "WiPN_UnSubscribe, Cmd:" + unsubscribeCmd);

      Random random = new Random();
      random.setSeed(System.currentTimeMillis());
      SubTime = 0;
      int SubNum = 0;
      String[] SubDidServer = null;
      if (DIDType == 0) {
        SubTime = utctSee;
        SubNum = countSee;
        SubDidServer = didsSee;
      } else if (DIDType == 1) {
        SubTime = utctUsa;
        SubNum = countUsa;
        SubDidServer = didsUsa;
      }
      if (SubNum != 0) {
        SvrIdx = (random.nextInt() & 0x7fffffff) % SubNum;
      } else {
        SvrIdx = 0;
      }

      for (i = 0; i < SubNum; i++) {
        try {
          //每次本地查询新SubServer
          String sendCmd = unsubscribeCmd + "UTCT=0x" + Long.toHexString(
              SubTime + ((System.currentTimeMillis() - lastTime) / 1000)) + "&ACT=UnSubscribe&";
          if (DIDType == 0) {
            ndtCrypto.encode(TOCOPush.getGEEEDK().getBytes(), sendCmd.getBytes(), SendBuf,
                SendLen[0]);
          } else if (DIDType == 1) {
            ndtCrypto.encode(TOCOPush.getGSAEDK().getBytes(), sendCmd.getBytes(), SendBuf,
                SendLen[0]);
          }
          SvrIdx = (SvrIdx + 1) % SubNum;
          if (DIDType == 0) {
            subHandle =
                NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], SendBuf, SendBuf.length,
                    TOCOPush.getMD(), TOCOPush.getIEES(), TOCOPush.getAEE128K());
          } else if (DIDType == 1) {
            subHandle =
                NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], SendBuf, SendBuf.length,
                    TOCOPush.getMD(), TOCOPush.getISAS(), TOCOPush.getASA128K());
          }
          if (subHandle < 0) {
            LogUtil.print(TAG,
                " UnSubscribe SendTo Fail," + "UnSubHandle = " + subHandle, true);
            retUnSub = subHandle;
            continue;
          }

          while (true) {
            try {
              retUnSub =
                  NDT_API.NDT_PPCS_RecvFrom(subHandle, RecvBuf, RecvLen, 5000);
              if (retUnSub == 0) {
                lastTime = System.currentTimeMillis();

                if (DIDType == 0) {
                  ndtCrypto.decode(TOCOPush.getGEEEDK().getBytes(), RecvBuf, AESRecvBuf,
                      AESRecvBuf.length);
                } else if (DIDType == 1) {
                  ndtCrypto.decode(TOCOPush.getGSAEDK().getBytes(), RecvBuf, AESRecvBuf,
                      AESRecvBuf.length);
                }

                //得到返回码
                lastResponse = new String(AESRecvBuf);
                LogUtil.print(TAG, lastResponse);
                //找到UTCT=并截取字符串
                int startIndex = lastResponse.indexOf("UTCT=");
                int lastIndex = lastResponse.lastIndexOf("&");
                String utctStr = lastResponse.substring(startIndex + "UTCT=".length(), lastIndex);
                LogUtil.print(TAG, utctStr);

                //取得了UTCT
                if (DIDType == 0) {
                  utctSee = Long.parseLong(utctStr.substring(2), 16);
                } else if (DIDType == 1) {
                  utctUsa = Long.parseLong(utctStr.substring(2), 16);
                }

                String str = "";
                startIndex = lastResponse.indexOf("RET=");
                lastIndex = lastResponse.indexOf("&", startIndex);
                LogUtil.print(TAG, "start : " + startIndex);
                LogUtil.print(TAG, "end : " + lastIndex);
                //取消订阅的返回码
                str = lastResponse.substring(startIndex + 4, lastIndex);
                LogUtil.print(TAG, "str = " + str);
                // Only the exact text "OK" closes the handle, reports true and ends the method;
                // any other RET value ends this handle and moves on to the next server.
                if (str.equals("OK")) {
                  subResponse = " DID:" + did + " 取消订阅成功.";
                  LogUtil.print(TAG, subResponse);
                  NDT_API.NDT_PPCS_CloseHandle(subHandle);
                  if (unsubscribeListener != null) {
                    unsubscribeListener.onFlagUpdated(true, retUnSub);
                  }
                  retryCount = 0;
                  return;
                } else {
                  subResponse = "DID:" + did + " 取消订阅失败." + lastResponse;
                  LogUtil.print(TAG, subResponse, true);
                }
                retryCount = 0;
              } else if (retUnSub == -3
                  || retUnSub == -29
                  || retUnSub == -27) {
                // 连续三次才放弃当前服务器
                retryCount++;
                if (retryCount != 3) {
                  continue;
                }
                retryCount = 0;
              } else {
                retryCount = 0;
              }
            } catch (Exception e) {
              e.printStackTrace();
              continue;
            }
            NDT_API.NDT_PPCS_CloseHandle(subHandle);
            break;
          }
          // end of while 中的while
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (i == SubNum) {
        LogUtil.print(TAG, "取消订阅失败！", true);
      }
      SystemClock.sleep(200);
    }
    //结果回调
    if (unsubscribeListener != null) {
      unsubscribeListener.onFlagUpdated(false, retUnSub);
    }
  }

  /**
   * Shuts down only the NDT side; DPS is not shut down here. NDT is initialized again only by
   * InitTask or unsubscribeDevice.
   */
  public void deInit() {
    NDT_API.NDT_PPCS_DeInitialize();
  }

  /**
   * Initializes DPS, accepting 0 or -2, then NDT, accepting 0 or -1, with up to three tries each,
   * then loads or acquires the token. The callback reports true only when all three steps
   * succeeded. The code it passes is the one from whichever call ran last.
   */
  private class InitTask implements Runnable {
    @Override
    public void run() {
      boolean dpsInitialized = false;
      int ret = 0;
      for (int i = 0; !dpsInitialized && i < 3; i++) {
        ret = DPS_API.DPS_Initialize(TOCOPush.getDEES(), TOCOPush.getDP(), TOCOPush.getDEEK(), 0);
        LogUtil.print("dps_init_deinit", "PushDPS Subscribe DPS_Initialize, ret : " + ret, false);
        if (ret != 0 && ret != -2) {
          LogUtil.print(TAG, "DPS_Initialize fail, ret:" + ret + ", 请查看 DPS 错误码", true);
          SystemClock.sleep(100);
        } else {
          LogUtil.print(TAG, "DPS_Initialize Success");
          dpsInitialized = true;
        }
      }

      boolean ndtInitialized = false;
      for (int i = 0; !ndtInitialized && i < 3; i++) {
        ret = NDT_API.NDT_PPCS_Initialize(TOCOPush.getIEES(), 0, null, TOCOPush.getAEE128K());
        if (ret != 0 && ret != -1) {
          LogUtil.print(TAG, "NDT_PPCS_Initialize fail, ret:" + ret + ", 请查看 NDT 错误码", true);
          SystemClock.sleep(100);
        } else {
          LogUtil.print(TAG, "NDT_PPCS_Initialize Success");
          ndtInitialized = true;
        }
      }

      token = PreferenceStore.getString(context, "DPS_TOKEN");
      int initCount = 0;
      while (token.length() == 0 && initCount < 3) {
        byte[] DPSTokenBuf = new byte[48];
        Arrays.fill(DPSTokenBuf, (byte) 0);
        LogUtil.print(TAG, " Initialize, ret = " + ret);
        LogUtil.print(TAG, " Acquiring New Token!");
        ret = DPS_API.DPS_TokenAcquire(DPSTokenBuf, DPSTokenBuf.length);
        if (ret < 0) {
          LogUtil.print(TAG, "DPS_TokenAcquire fail, ret:" + ret + ", 请查看 DPS 错误码", true);
          SystemClock.sleep(100);
          initCount++;
          continue;
        }
        LogUtil.print(TAG, " DPS_TokenAcquire:" + ret);
        token = new String(Arrays.copyOf(DPSTokenBuf, 32));
        LogUtil.print(TAG, " Acquired Token:" + token);
        //保存token
        PreferenceStore.putString(context, "DPS_TOKEN", token);
        LogUtil.print(TAG, "Acquired new DPS_Token:" + token);
        break;
      }

      if (initListener != null) {
        // Example: DPS returns -2, NDT returns 0 and a token is already stored, so the listener
        // gets true with 0, the NDT code.
        initListener.onFlagResult(ndtInitialized && dpsInitialized && token.length() > 0, ret);
      }
    }
  }

  /**
   * Checks which subscriptions the servers hold for an ID and channel. If the type's servers
   * cannot be queried, ret stays -1 and the map passed to the callback is empty.
   */
  private class QueryTask implements Runnable {
    private MapResultCallback listener;
    private String did;
    private int channel;

    private QueryTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      // The listener is stored only when the task runs, so a later query queued meanwhile cannot
      // redirect this task's result.
      queryListener = listener;
      int ret = -1;
      boolean subscribed = false;
      // Unlike runSubscribe, this only loads the stored token and never acquires a new one, so an
      // empty token is sent in INFO= if none was ever saved.
      if (token == null || token.equals("")) {
        token = PreferenceStore.getString(context, "DPS_TOKEN");
      }

      int ser = 0;
      if (!did.contains("TOSEE") && did.contains("TOUSA")) {
        ser = 1;
      } else {
        ser = 0;
      }

      for (int i = 0; i < 3; i++) {
        if (ser == 0) {
          if (!subscribedSee) {
            queryByServer(ser, did);
          } else {
            break;
          }
        } else if (ser == 1) {
          if (!subscribedUsa) {
            queryByServer(ser, did);
          } else {
            break;
          }
        }
      }

      if (ser == 0) {
        subscribed = subscribedSee;
      } else if (ser == 1) {
        subscribed = subscribedUsa;
      }

      // A new map gets a copy of the results entries, so a later results.clear() does not change
      // what this callback received.
      Map<String, String> mapResult = new HashMap<>();
      if (subscribed) {
        ret = checkSubscribe(did, token, ser, channel);
        if (ret >= 0) {
          mapResult.putAll(results);
        }
      }
      if (queryListener != null) {
        queryListener.onMapResult(mapResult, ret);
      }
    }
  }

  /**
   * Stores its listener into subscribeListener when it runs; subscribeDevice and runSubscribe
   * report through that field.
   */
  class SubscribeTask implements Runnable {
    private FlagChangeCallback listener;
    private String did;
    private int channel;

    private SubscribeTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      subscribeListener = listener;
      runSubscribe(did, channel);
    }
  }

  /**
   * Reports through unsubscribeListener, which unsubscribe sets when the task is queued, not when
   * it runs.
   */
  class UnsubscribeTask implements Runnable {
    private String did;
    private int channel;

    private UnsubscribeTask(String did, int channel) {
      this.did = did;
      this.channel = channel;
    }

    @Override
    public void run() {
      int ser = 0;
      if (!did.contains("TOSEE") && did.contains("TOUSA")) {
        ser = 1;
      } else {
        ser = 0;
      }

      // No query step runs first, so when the type's server count is still 0 the rounds send
      // nothing and the listener gets false.
      unsubscribeDevice(did, ser, channel);
    }
  }

  /**
   * Asks the subscribe servers which subscriptions exist for DID and ch. On an OK receive, results
   * holds the parsed list and 0 is returned. Otherwise the method returns the last RecvFrom or
   * send code; a failed send logs and moves on to the next server.
   */
  private int checkSubscribe(String DID, String token, int DIDType, int ch) {
    String SubscribeCmd;
    int ret = 0;
    int SubNum = 0;
    long SubTime = 0;
    String[] SubDidServer = null;

    //DIDServer计数器
    int SvrIdx = 0;

    byte[] send_buf = new byte[1280];
    byte[] recv_buf = new byte[1280];
    byte[] aes_buf = new byte[1280];
    Arrays.fill(send_buf, (byte) 0);
    Arrays.fill(recv_buf, (byte) 0);
    Arrays.fill(aes_buf, (byte) 0);
    int[] send_len = new int[1];
    int[] recv_len = new int[1];
    send_len[0] = send_buf.length;
    recv_len[0] = recv_buf.length;

    // The check command asks with ACT=ChkSubscribe; the UTCT part is added for each send below.
    SubscribeCmd =
        "DID=" + DID + "&CH=" + ch
            + "&AG=DPS&APP=" + TOCOPush.getADN() + "&INFO=" + token + "&ACT=ChkSubscribe&";

    LogUtil.print(TAG, SubscribeCmd);
    Random random = new Random();
    random.setSeed(System.currentTimeMillis());

    if (DIDType == 0) {
      SubTime = utctSee;
      SubNum = countSee;
      SubDidServer = didsSee;
    } else if (DIDType == 1) {
      SubTime = utctUsa;
      SubNum = countUsa;
      SubDidServer = didsUsa;
    }

    // Example: nextInt() masked to 7 with two servers gives index 1; the loop adds 1 before
    // sending, so server 0 is tried first.
    if (SubNum != 0) {
      //得到服务器下标序号
      SvrIdx = (random.nextInt() & 0x7fffffff) % SubNum;
    } else {
      SvrIdx = 0;
    }
    int i = 0;
    for (i = 0; i < SubNum; i++) {
      try {
        //每次本地查询新SubServer
        String sendCmd = SubscribeCmd + "UTCT=0x" + Long.toHexString(
            SubTime + ((System.currentTimeMillis() - lastTime) / 1000)) + "&";
        LogUtil.print(TAG, sendCmd);
        if (DIDType == 0) {
          ndtCrypto.encode(TOCOPush.getGEEEDK().getBytes(), sendCmd.getBytes(), send_buf,
              send_len[0]);
        } else if (DIDType == 1) {
          ndtCrypto.encode(TOCOPush.getGSAEDK().getBytes(), sendCmd.getBytes(), send_buf,
              send_len[0]);
        }

        SvrIdx = (SvrIdx + 1) % SubNum;
        if (DIDType == 0) {
          subHandle =
              NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], send_buf, send_buf.length,
                  TOCOPush.getMD(),
                  TOCOPush.getIEES(), TOCOPush.getAEE128K());
        } else if (DIDType == 1) {
          subHandle =
              NDT_API.NDT_PPCS_SendToByServer(SubDidServer[SvrIdx], send_buf, send_buf.length,
                  TOCOPush.getMD(),
                  TOCOPush.getISAS(), TOCOPush.getASA128K());
        }
        // A failed send keeps its code in ret, so when every send fails the method returns that
        // negative code.
        if (subHandle < 0) {
          LogUtil.print(TAG,
              " ChkSubscribe SendTo Fail,DID=" + SubDidServer[SvrIdx] + "SubHandle = "
                  + subHandle);
          ret = subHandle;
          continue;
        }

        while (true) {
          try {
            ret = NDT_API.NDT_PPCS_RecvFrom(subHandle, recv_buf, recv_len, 5000);
            if (ret == 0) {
              lastTime = System.currentTimeMillis();
              if (DIDType == 0) {
                ndtCrypto.decode(TOCOPush.getGEEEDK().getBytes(), recv_buf, aes_buf, aes_buf.length);
              } else if (DIDType == 1) {
                ndtCrypto.decode(TOCOPush.getGSAEDK().getBytes(), recv_buf, aes_buf, aes_buf.length);
              }

              //返回码
              lastResponse = new String(aes_buf).trim();//将字节数组转换成字符串并去除两边空格
              LogUtil.print(TAG, " resp:" + lastResponse);

              //找到UTCT=并截取字符串
              int startIndex = lastResponse.indexOf("UTCT=");
              int lastIndex = lastResponse.lastIndexOf("&");
              String utctStr = lastResponse.substring(startIndex + "UTCT=".length(), lastIndex);

              //取得了UTCT
              if (DIDType == 0) {
                utctSee = Long.parseLong(utctStr.substring(2), 16);
              } else if (DIDType == 1) {
                utctUsa = Long.parseLong(utctStr.substring(2), 16);
              }

              //取得订阅列表
              startIndex = lastResponse.indexOf("List=");
              lastIndex = lastResponse.indexOf("&", startIndex);
              String str = lastResponse.substring(startIndex + "List=".length(), lastIndex);
              LogUtil.print(TAG, "str = " + str);
              // List= is read up to the next '&' and split into comma-separated key:value pairs.
              // Items without ':' are skipped, and "a:b:c" stores only a mapped to b. results is
              // cleared first, so it holds only the latest reply.
              String[] strinfo = str.split(",");
              results.clear();
              for (String aStrinfo : strinfo) {
                String[] str2info = aStrinfo.split(":");
                if (str2info.length > 1) {
                  String key = str2info[0];
                  String value = str2info[1];
                  results.put(key, value);
                  LogUtil.print(TAG, str2info[0] + ":" + str2info[1]);
                }
              }
              NDT_API.NDT_PPCS_CloseHandle(subHandle);
              // ret is 0 here, which QueryTask reads as permission to copy results.
              return ret;
            } else if (ret == -3 || ret == -29 || ret == -27) {
              // 连续三次才放弃当前服务器
              retryCount++;
              if (retryCount != 3) {
                continue;
              }
              retryCount = 0;
            } else {
              retryCount = 0;
            }
          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
          // Retry codes that reach three in a row, and every other non-zero code, end this handle;
          // ret keeps that code and the next server is tried.
          NDT_API.NDT_PPCS_CloseHandle(subHandle);
          break;
        }//end of While
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (i == SubNum) {
      LogUtil.print(TAG, " ChkSubscribe 失败！");
    }
    return ret;
  }

  /**
   * Reads the server count, the server list and the UTCT from a query reply. Example:
   * "Subs=2,A,B&UTCT=0x10&" gives count 2, servers {"A","B"} and UTCT 16. The list runs from after
   * the first comma to the character before "UTCT=". The UTCT value runs from after "UTCT=" to the
   * last '&', and its first two characters are dropped before hex parsing.
   */
  private void parseSubscribeServers(int DIDType, String qResponse) {
    String Split_String = qResponse;//得到qResponse返回的字符串
    LogUtil.print(TAG, "Split_String:" + Split_String);

    //找到Subs=并截取字符串
    int startIndex = Split_String.indexOf("Subs=");
    String subString = Split_String.substring(startIndex);//从Subs开始后面的字符
    LogUtil.print(TAG, " SubscribeServerString = " + subString);

//截取订阅服务器数量
    startIndex = subString.indexOf("=");
    int lastIndex = subString.indexOf(",");
    String SubNumStr =
        subString.substring(startIndex + "=".length(), lastIndex);//从Subs=后面的字符
    // The count is whatever number comes before the first comma; it is not checked against how
    // many servers are in the list.
    int SubNum = Integer.valueOf(SubNumStr);//取得订阅服务器数量
    if (DIDType == 0) {
      countSee = SubNum;
    } else if (DIDType == 1) {
      countUsa = SubNum;
    }

    LogUtil.print(TAG, " SubNum = " + SubNum);

    //找到UTCT=
    startIndex = Split_String.indexOf("UTCT=");
    // startIndex was found in the whole reply but is used here on subString, which starts at
    // "Subs="; in the example above both start at the same position.
    String subDidString = subString.substring(lastIndex + 1, startIndex - 1);//得到DID服务器的字符串

    LogUtil.print(TAG, " subDidString = " + subDidString);
    if (DIDType == 0) {
      didsSee = subDidString.split(",");
    } else if (DIDType == 1) {
      didsUsa = subDidString.split(",");
    }

//对UTCT=后面字符进行截取
    lastIndex = Split_String.lastIndexOf("&");
    String utctStr = Split_String.substring(startIndex + "UTCT=".length(), lastIndex);
    LogUtil.print(TAG, " UTCT:" + utctStr);

//转换成时间
    if (DIDType == 0) {
      utctSee = Long.parseLong(utctStr.substring(2), 16);
    } else if (DIDType == 1) {
      utctUsa = Long.parseLong(utctStr.substring(2), 16);
    }
  }
}
