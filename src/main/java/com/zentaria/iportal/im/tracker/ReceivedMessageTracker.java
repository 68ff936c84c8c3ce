/*
 * Keeps a single shared map from the fp of each received qos 1 packet to the time it was recorded,
 * so callers can ask isReceived before handling a packet again. trackPacket and markReceived add
 * entries. start() cancels any earlier timer, re-stamps the entries already held and schedules a
 * sweep every five minutes that drops entries at least ten minutes old. stop() cancels the sweep
 * without clearing the map.
 */
package com.zentaria.iportal.im.tracker;

import com.zentaria.iportal.im.callback.SendStatusListener;
import com.zentaria.iportal.im.message.Packet;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录已经收到过的消息，保证消息不会被多次传送
 * */
public class ReceivedMessageTracker {
	private static ReceivedMessageTracker instance = null;
	private static Logger LOG = LoggerFactory.getLogger(ReceivedMessageTracker.class);
	/**
	 * 300000 ms, or five minutes, between cleanup sweeps.
	 */
	private int cleanupPeriod = 300000;
	/**
	 * 600000 ms, or ten minutes; with five-minute sweeps an entry survives between ten and fifteen
	 * minutes.
	 */
	private int expireTime = 10 * 60000;
	private SendStatusListener listener = null;
	private ConcurrentHashMap<String, Long> receivedMessages = new ConcurrentHashMap<String, Long>();
	private Timer cleanupTimer = null;
	boolean cleaning = false;

	private ReceivedMessageTracker() {

	}

	public SendStatusListener getListener() {
		return listener;
	}

	public void setListener(SendStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * Created on first call; the private constructor leaves this as the only way to obtain an
	 * instance.
	 */
	public static ReceivedMessageTracker getInstance() {
		if (instance == null) {
			instance = new ReceivedMessageTracker();
		}
		return instance;
	}

	public ReceivedMessageTracker start() {
		// Cancels any earlier timer so that calling start twice does not leave two sweeps running.
		stop();
		if (receivedMessages != null && receivedMessages.size() > 0) {
			// Each remembered fp gets the current time, so an entry that was nine minutes old
			// before the restart lives another full ten minutes.
			for (String str : receivedMessages.keySet()) {
				recordReceived(str);
			}
		}
		cleanupTimer = new Timer();
		// The first sweep runs one period after start, then once every period.
		cleanupTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				cleanExpired();
			}
		}, cleanupPeriod, cleanupPeriod);
		return this;
	}

	private void cleanExpired() {
		// The flag skips a sweep that overlaps one still running.
		if (!cleaning) {
			cleaning = true;
			for (Map.Entry<String, Long> entry : receivedMessages.entrySet()) {
				String id = entry.getKey();
				Long value = entry.getValue();
				if (System.currentTimeMillis() - value >= expireTime) {
					// ConcurrentHashMap allows removal while iterating over its entry set.
					receivedMessages.remove(id);
				}
			}
		}
		cleaning = false;
	}

	public void stop() {
		if (cleanupTimer != null) {
			try {
				cleanupTimer.cancel();
			} finally {
				cleanupTimer = null;
			}
		}
	}

	private void recordReceived(String fp) {
		if (fp != null) {
			receivedMessages.put(fp, System.currentTimeMillis());
		}
		System.out.println("client-receive--put===" + receivedMessages);
	}

	public boolean isReceived(String fp) {
		// A null fp throws NullPointerException, because ConcurrentHashMap rejects null keys.
		return receivedMessages.containsKey(fp);
	}

	public void markReceived(String fp) {
		if (fp != null) {
			recordReceived(fp);
		}
	}

	public void trackPacket(Packet packet) {
		// Only qos 1 packets carry an fp, so other packets are not recorded.
		if (packet != null && packet.getQos() == 1) {
			// get FP and record it
			markReceived(packet.getFp());
		}
	}

}
