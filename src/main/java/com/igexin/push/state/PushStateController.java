/*
 * Drives the push connection between active and shut down, sends packets to the configured server
 * through TaskScheduler, and reacts to network checks. State is shared through static PushConfig
 * fields (isOnline, nextDelay, networkOnline, sdkStarted, sdkReady) plus the instance flag
 * connectionActive. checkAndConnect leads through updateConnection(true) and startConnection to
 * restartConnection(true), which zeroes nextDelay and posts a reconnect. disconnect leads through
 * updateConnection(false) to shutdown, which resets and flushes the connection, clears queued
 * Packet requests and posts a reconnect with the delay unchanged.
 */
package com.igexin.push.state;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.task.scheduler.ChannelRegistry;
import com.igexin.task.scheduler.Request2;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.ChannelType;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.net.dispatch.Packet;
import com.igexin.push.timer.ConnectionWatchTimer;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.connection.ConnectionResult;
import com.igexin.push.connection.TransportManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.task.ClientSettings;
import com.igexin.push.task.ConnectCallback;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.packet.ClientAuthPacket;
import com.igexin.push.packet.HandshakePacket;
import com.igexin.push.packet.ItemsPacket;
import com.igexin.push.packet.PushPacket;
import com.igexin.push.connection.event.ConnectCommand;
import com.igexin.push.connection.event.DisconnectCommand;
import com.igexin.push.util.PushChecks;
import com.igexin.push.util.SecurityHelper;

public class PushStateController {

	public static String logPrefix = "";
	/**
	 * Whether the connection is meant to be up; updateConnection acts only when this changes, and
	 * send returns 0 without sending while it is false.
	 */
	public boolean connectionActive;

	private int sendMessage(String host, PushPacket packet) {
		return send(host, packet, false);
	}

	/**
	 * Channel types other than PRIMARY and SECONDARY are ignored.
	 */
	public static void switchChannel(int channelType) {
		if (channelType == ChannelType.PRIMARY) {
			TaskScheduler.getInstance().post(new ConnectCommand());
			TaskScheduler.getInstance().wakeUp();
		} else if (channelType == ChannelType.SECONDARY) {
			TaskScheduler.getInstance().post(new DisconnectCommand());
			TaskScheduler.getInstance().wakeUp();
		}
	}

	public static void sendCommand(PushPacket packet) {
		if (packet == null) {
			return;
		}
		PushDispatcher.getInstance().handle(packet);
	}

	public static void restartConnection(boolean forceReconnect) {
		LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern() + forceReconnect);
		// With true the delay is zeroed before the reconnect is posted; with false the current
		// nextDelay is left as it is.
		if (forceReconnect) {
			PushConfig.nextDelay = 0L;
		}
		ConnectionManager.getInstance().postReconnect();
	}

	private void updateConnection(boolean connected) {
		LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern() + connected + 
				StringDecryptor._se_v1("").intern() + this.connectionActive + 
				StringDecryptor._se_v1("").intern() + PushConfig.nextDelay);
		// Only a change of state connects or shuts down; a repeat of the same value goes to the
		// else branch.
		if (this.connectionActive != connected) {
			this.connectionActive = connected;
			if (connected) {
				LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
				startConnection();
			} else {
				LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
				shutdown();
			}
		} else if (connected && !PushConfig.isOnline && PushConfig.nextDelay > 1500L) {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
			PushConfig.nextDelay = 0L;
			refreshHeartbeat();
		}
	}

	public static void refreshHeartbeat() {
		// The same value is stored in PushConfig and handed to ConnectionWatchTimer, so both stay
		// in step.
		PushConfig.nextDelay = ClientSettings.Holder.getInstance().currentTask.nextDelay();
		ConnectionWatchTimer.getInstance().scheduleWithDelay(PushConfig.nextDelay);
	}

	public static boolean needsInit() {
		// True when the SDK has not started or is not ready.
		return !PushConfig.sdkStarted || !PushConfig.sdkReady;
	}

	public static void checkNetwork() {
		StateManager.getInstance().setState(StateManager.State.CHECKING);
		boolean networkAvailable = PushChecks.isNetworkAvailable();
		LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern() + 
				networkAvailable + StringDecryptor._se_v1("").intern() + 
				PushConfig.networkOnline);
		ClientSettings.Holder.getInstance().refresh();
		// Network lost posts a reconnect that keeps the delay; network back after a recorded
		// offline state forces a zero-delay reconnect; available and already recorded online only
		// reaches the TransportManager notice.
		if (!networkAvailable) {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
			restartConnection(false);
		} else if (!PushConfig.networkOnline) {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
			startConnection();
		}
		if (networkAvailable) {
			TransportManager.getInstance().onNetworkAvailable();
		}
		// Stored last, so the next call compares against this result.
		PushConfig.networkOnline = networkAvailable;
	}

	public boolean isConnected() {
		return connectionActive;
	}

	private static void startConnection() {
		LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
		restartConnection(true);
	}

	private static void shutdown() {
		// The connection is reset before it is fetched, then the state is set to STOPPING before
		// the flush.
		TransportManager.getInstance().getConnection().reset();
		ConnectionResult connectionResult = TransportManager.getInstance().getConnection();
		StateManager.getInstance().setState(StateManager.State.STOPPING);
		connectionResult.flush();
		if (needsInit()) {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
		} else {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
		}
		ChannelRegistry<Request2> registry = TaskScheduler.getInstance().taskQueue;
		// The queue may be null, in which case clearing is skipped.
		if (registry != null) {
			registry.clearChannel(Packet.class);
		}
		restartConnection(false);
	}

	private static void tryReconnect() {
		// The sequence is reset to -1 in every branch; the heartbeat is refreshed only when the
		// SDK is not off, SecurityHelper is available and autoReconnect is set.
		PushMessageCodec.lastSeq = -1;
		if (PushConfig.sdkOff) {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
			UserLogClient.getInstance().write(StringDecryptor._se_v1("").intern());
		} else if (SecurityHelper.isAvailable()) {
			if (PushConfig.autoReconnect) {
				refreshHeartbeat();
			} else {
				LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
			}
		} else {
			LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
		}
	}

	// Returns -1 for missing arguments, -3 if the packet type may not be sent now,
	// -2 if the scheduler rejected the packet, 0 otherwise.
	public final int send(String host, PushPacket packet, boolean withCallback) {
		if (host == null || packet == null) {
			return -1;
		}
		// Before the client is online only handshake, items and client-auth packets get through.
		if (PushConfig.isOnline || packet instanceof HandshakePacket || 
				packet instanceof ItemsPacket || packet instanceof ClientAuthPacket) {
			// The packet is not sent here, yet 0 is still returned.
			if (!this.connectionActive) {
				return 0;
			}
			if (withCallback) {
				int timeout = SdkConfig.connectTimeout;
				// A non-positive configured timeout falls back to 10, e.g. connectTimeout 0
				// becomes 10.
				if (timeout <= 0) {
					timeout = 10;
				}
				TaskScheduler scheduler = TaskScheduler.getInstance();
				// The address and port come from configuration; host is used only in the null
				// check above.
				String serverAddr = SDKUrlConfig.getConnectAddress();
				int port = PushCore.Settings.getInstance().port;
				if (scheduler.sendWithTimeout(serverAddr, port, packet, timeout, new ConnectCallback()) == null) {
					return -2;
				}
			} else {
				TaskScheduler scheduler = TaskScheduler.getInstance();
				String serverAddr = SDKUrlConfig.getConnectAddress();
				int port = PushCore.Settings.getInstance().port;
				if (scheduler.send(serverAddr, port, packet) == null) {
					return -2;
				}
			}
			return 0;
		}
		LogHelper.log(StringDecryptor._se_v1("").intern() + packet.getClass().getName());
		return -3;
	}

	public final void checkAndConnect() {
		boolean initialized = PushConfig.sdkStarted;
		boolean ready = PushConfig.sdkReady;
		boolean quietHours = PushChecks.isInQuietHours(System.currentTimeMillis());
		boolean hasNetwork = PushChecks.isNetworkAvailable();
		// All four conditions must hold; otherwise nothing changes, and an already active
		// connection is left as it is.
		if (initialized && ready && !quietHours && hasNetwork) {
			updateConnection(true);
		}
	}

	public final void disconnect() {
		updateConnection(false);
		// Online state and PushManager2 are reset only if the client was online; the connection is
		// flushed afterwards in every case.
		if (PushConfig.isOnline) {
			PushConfig.isOnline = false;
			PushManager2.getInstance().reset();
		}
		LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern());
		TransportManager.getInstance().getConnection().flush();
	}
}
