package com.ixreno.gatt;

import java.util.LinkedList;
import java.util.Queue;

public abstract class MessageQueue<E> {
	Queue<E> queue;
	SendWorker worker;

	public MessageQueue() {
		this.queue = new LinkedList();
		this.worker = null;
	}


	/**
	 * Offers an item to the queue and wakes the worker if it is waiting.
	 * Returns false when the queue already holds 10 items.
	 */
	public synchronized final boolean enqueue(E item) {
		// The worker thread starts on the first enqueue and is never replaced.
		if (this.worker == null) {
			this.worker = new SendWorker(this, (byte) 0);
			new Thread(this.worker).start();
		}

		boolean result = false;
		// Capacity is 10; when full, the item is dropped and false is returned.
		if (this.queue.size() < 10) {
			this.queue.offer(item);
			SendWorker current = this.worker;
			// The waiting flag is checked and cleared under the worker's monitor, so each notify
			// matches one wait.
			synchronized (((MessageQueue)current.owner).worker) {
				if (current.waiting) {
					current.signaled = true;
					current.waiting = false;
					((MessageQueue)current.owner).worker.notify();
				}

				return true;
			}
		}

		return result;
	}

	/**
	 * Handles a queued item.
	 */
	protected abstract void sendItem(E item);


	/**
	 * Clears the queue.
	 */
	protected final void clearQueue() {
		this.queue.clear();
	}


	/**
	 * Waits on the worker's monitor for the given number of milliseconds.
	 */
	protected final void waitFor(Long millis) {
		if (this.worker != null) {
			try {
				// wait needs the worker's monitor held, otherwise it throws
				// IllegalMonitorStateException.
				this.worker.wait(millis.longValue());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}


}
