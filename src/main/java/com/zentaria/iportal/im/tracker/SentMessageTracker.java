/*
 * Tracks outgoing packets that await acknowledgement and decides when to resend them or give up.
 * addPending stores a qos packet under its fp, together with the time it was first sent. A timer
 * started by start runs checkPending every five seconds. That check resends a packet through
 * PacketSender once it is more than two seconds old and still under the retry limit, then moves
 * packets past the limit into a lost batch for the listener. removePending drops an fp from both
 * maps and ends tracking for it. Example with one retry: a packet added at 0 s is resent at the 5
 * s check and reported lost at the 10 s check.
 */
package com.zentaria.iportal.im.tracker;

import com.zentaria.iportal.im.callback.SendStatusListener;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.protocol.PacketSender;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录已经发送的消息，并以此判断是否需要重传
 * */
public class SentMessageTracker {
	private static SentMessageTracker instance = null;
	private static Logger LOG = LoggerFactory.getLogger(SentMessageTracker.class);
	/**
	 * Milliseconds between checks, also the first delay unless start is told to run immediately.
	 */
	private int checkInterval = 5000;
	/**
	 * A packet must be older than this many milliseconds, measured from its first send, before it
	 * is resent.
	 */
	private int retryTimeout = 2000;
	/**
	 * Resends allowed before a packet is declared lost.
	 */
	private int maxRetries = 1;
	private ConcurrentHashMap<String, Packet> pendingPackets = new ConcurrentHashMap<String, Packet>();
	private ConcurrentHashMap<String, Long> sendTimes = new ConcurrentHashMap<String, Long>();
	private Timer checkTimer = null;
	boolean checking = false;
	private SendStatusListener listener = null;

	private SentMessageTracker() {
	}

	public static SentMessageTracker getInstance() {
		if (instance == null) {
			instance = new SentMessageTracker();
		}
		return instance;
	}

	/**
	 * Passing true runs the first check at once instead of after one interval.
	 */
	public SentMessageTracker start(boolean immediately) {
		checkTimer = new Timer();
		checkTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				checkPending();
			}

		}, immediately ? 0L : checkInterval, checkInterval);
		return this;
	}

	private void checkPending() {
		if (!checking) {
			ArrayList<Packet> toDeliverMsgs = new ArrayList<Packet>();
			checking = true;
			for (Map.Entry<String, Packet> entry : pendingPackets.entrySet()) {
				try {
					String fp = entry.getKey();
					Packet packet = entry.getValue();
					// Entries that are not qos 1 are dropped without being resent or reported.
					if (packet == null || packet.getQos() != 1) {
						removePending(fp);
						continue;
					}
					if (packet.getRetryCount() < maxRetries) {
						// The stored time is the first send; it is not updated after a resend.
						long time = sendTimes.get(fp);
						if ((System.currentTimeMillis() - time) > this.retryTimeout) {
							PacketSender.send(packet);
							packet.increaseRetryCount();
						}
					} else {
						// The listener receives the clone, while the tracked instance is removed.
						Packet cloned = (Packet) packet.clone();
						toDeliverMsgs.add(cloned);
						removePending(packet.getFp());
					}
				} catch (Exception e) {
					// A failure on one entry is logged and the loop moves on to the rest.
					LOG.warn("check of pending packet failed: " + entry.getKey(), e);
				}
			}
			// The listener is called once per check with the whole batch, and not at all when
			// nothing was lost.
			if (toDeliverMsgs != null && toDeliverMsgs.size() > 0) {
				notifyMessagesLost(toDeliverMsgs);
			}
			checking = false;
		}
	}

	protected void notifyMessagesLost(ArrayList<Packet> lostMsgs) {
		if (listener != null) {
			listener.onMessagesLost(lostMsgs);
		}
	}

	public void removePending(String fp) {
		try {
			// Both maps drop the fp together, so isPending and checkPending stay consistent.
			sendTimes.remove(fp);
			Object removed = pendingPackets.remove(fp);
			LOG.debug(String.valueOf(removed));
		} catch (Exception e) {

		}
		System.out.println("client-send--remove===" + sendTimes);
	}

	public void stop() {
		if (checkTimer != null) {
			try {
				checkTimer.cancel();
			} finally {
				checkTimer = null;
			}
		}
	}

	public boolean isPending(String fp) {
		return pendingPackets.get(fp) == null ? false : true;
	}

	public void addPending(Packet pack) {
		// Requires a packet with an fp and a nonzero qos that is not already pending; duplicates
		// keep their first send time, and a qos other than 1 is dropped at the next check.
		if (pack != null && pack.getFp() != null && pack.getQos() != 0 && pendingPackets.get(pack.getFp()) == null) {
			pendingPackets.put(pack.getFp(), pack);
			sendTimes.put(pack.getFp(), System.currentTimeMillis());
			System.out.println("client-send--put===" + sendTimes);
		}
	}

	public SendStatusListener getListener() {
		return listener;
	}

	public void setListener(SendStatusListener listener) {
		this.listener = listener;
	}

}
