/*
 * Keeps the push configuration as keyed rows in a SQLite table and mirrors each row into a static
 * field of PushConfig. On load, loadRecords first restores the cipher key through loadConfig, then
 * reads every row, decrypting the blob-valued keys with that key and parsing the rest as strings.
 * It then fills gaps from FileStore, creates missing identifiers and, while pendingSave is set,
 * writes the key fields back. Setters change PushConfig at once and queue a Task on TaskScheduler
 * that writes the row later through saveString or saveBytes. Since blob rows decrypt with
 * PushConfig.cipherKey, loadConfig must run before any loadBytes call.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.support.common.crypto.Cipher2;
import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.support.codec.Encoder;
import com.igexin.push.task.ClientSettings;
import com.igexin.push.timer.ConnectionWatchTimer;
import com.igexin.push.timer.PollingTimer;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.task.Task;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.FileStore;
import com.igexin.push.util.SecurityHelper;

import java.util.Random;
import java.util.UUID;

/**
 * 设置类存储管理
 */
public class ConfigStore implements Persistable {

	/** 日志头 */
	public static final String LOG_PREFIX = "";

	/** 单例 */
	private static volatile ConfigStore instance = null;

	// 配置表中各行的键
	private static final int KEY_CLIENT_ID = 1;
	/**
	 * Each key is the integer that saveString and saveBytes write into a row and that the switches
	 * in loadRecords match against. Changing a value leaves rows already on disk under the old
	 * number, where nothing reads them.
	 */
	private static final int KEY_APP_DOMAIN = 2;
	private static final int KEY_DEVICE_ID = 3;
	private static final int KEY_DEBUG_FLAG = 4;
	private static final int KEY_N_TIME = 6;
	private static final int KEY_O_TIME = 8;
	private static final int KEY_Q_VALUE = 11;
	private static final int KEY_R_VALUE = 12;
	private static final int KEY_T_TAG = 13;
	private static final int KEY_AM_ID = 14;
	private static final int KEY_U_FLAG = 15;
	private static final int KEY_V_VERSION = 16;
	private static final int KEY_X_TOKEN = 17;
	private static final int KEY_Z_COUNT = 18;
	private static final int KEY_E_TOKEN = 19;
	private static final int KEY_CID = 20;
	private static final int KEY_AN_TIME = 21;
	private static final int KEY_AP = 22;
	private static final int KEY_AO = 23;
	/**
	 * Row holding the cipher key itself. loadRecords and onUpgrade encrypt its blob with
	 * Encoder.encode of the package name rather than with PushConfig.cipherKey, because loadConfig
	 * has to read it before that key exists.
	 */
	private static final int KEY_SECRET = 25;
	private static final int KEY_AR = 30;
	private static final int KEY_AQ = 31;
	private static final int KEY_S_TIME = 32;
	private static final int KEY_ALLOW = 40;
	private static final int KEY_G_GROUP = 46;
	private static final int KEY_AW_MODE = 47;
	private static final int KEY_H_REGION = 48;
	private static final int KEY_AS_NAME = 49;
	private static final int KEY_AT = 50;
	private static final int KEY_ZONE = 51;
	private static final int KEY_HOST = 52;

	/** 需要完整持久化 */
	public boolean pendingSave;

	private ConfigStore() {
	}

	/**
	 * Double-checked locking on the class object. The volatile field means a thread that sees a
	 * non-null instance sees it fully built, and the inner check stops two threads that both
	 * passed the outer one from each creating an instance.
	 */
	public static ConfigStore getInstance() {
		if (null == instance) {
			synchronized (ConfigStore.class) {
				if (null == instance) {
					instance = new ConfigStore();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存字符串类配置
	 */
	public static void saveString(SQLiteDatabase actionChain, int configKey, String value) {
		writeString(actionChain, configKey, value);
	}

	/**
	 * 保存二进制类配置
	 */
	public static void saveBytes(SQLiteDatabase actionChain, int configKey, byte[] value) {
		// Bytes are stored exactly as given, so callers must encrypt them first. replace inserts
		// the row or, on a constraint conflict, removes the old row first, so saving one key again
		// overwrites it when the key column is unique.
		ContentValues contentValues = new ContentValues();
		contentValues.put(StringDecryptor._se_v1("").intern(), configKey);
		contentValues.put(StringDecryptor._se_v1("").intern(), value);
		actionChain.replace(StringDecryptor._se_v1("").intern(), null, contentValues);
	}

	/**
	 * sessionId and clientId are always overwritten, but appDomain is only filled when none is set
	 * yet. The result is whether the queued save of all three was accepted by the scheduler.
	 */
	private boolean setSessionInfo(String cid, String appDomain, long clientId) {
		PushConfig.sessionId = clientId;
		if (TextUtils.isEmpty(PushConfig.appDomain)) {
			PushConfig.appDomain = appDomain;
		}
		PushConfig.clientId = cid;
		return syncSessionToServer();
	}

	/**
	 * 加载并解密数据块
	 */
	public static byte[] loadBytes(SQLiteDatabase actionChain, int key) {

		// The selection is a fixed string with the key appended. A null cursor, no matching row or
		// any exception (including a failed decrypt) gives null. The blob is decrypted with
		// PushConfig.cipherKey, so loadConfig must already have run.
		Cursor cursor = null;
		String column = StringDecryptor._se_v1("").intern();

		try {
			cursor = actionChain.query(StringDecryptor._se_v1("").intern(), new String[]{column}, StringDecryptor._se_v1("").intern() + key,
					null,
					null,
					null,
					null);
			if (null == cursor || !(cursor.moveToFirst())) {
				return null;
			}

			byte[] ciphertext = cursor.getBlob(cursor.getColumnIndex(column));
			return Cipher2.decrypt(ciphertext, PushConfig.cipherKey);
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * 取得字符串类配置
	 */
	public static String loadString(SQLiteDatabase actionChain, int key) {

		// Same lookup as loadBytes but returns the column as a plain string with no decryption. A
		// row stored with a null value also comes back as null.
		String targetColumn = StringDecryptor._se_v1("").intern();

		Cursor cursor = null;

		try {
			cursor = actionChain.query(StringDecryptor._se_v1("").intern(), new String[]{targetColumn}, StringDecryptor._se_v1("").intern() + key, null, null, null, null);
			if (null == cursor || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndex(targetColumn));
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * Row shape matches saveBytes. A null value is stored as SQL NULL, which loadString returns as
	 * null and loadRecords skips.
	 */
	private static void writeString(SQLiteDatabase actionChain, int configKey, String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(StringDecryptor._se_v1("").intern(), configKey);
		contentValues.put(StringDecryptor._se_v1("").intern(), value);
		actionChain.replace(StringDecryptor._se_v1("").intern(), null, contentValues);
	}

	/**
	 * 读取密钥到内存
	 */
	public static void loadConfig(SQLiteDatabase actionChain) {

		// The key row is decrypted with a key derived from the package name. If decrypt returns
		// null, the String constructor throws, and the catch leaves cipherKey at whatever it held
		// before.
		Cursor cursor = null;
		String column = StringDecryptor._se_v1("").intern();

		try {
			cursor = actionChain.query(
					StringDecryptor._se_v1("").intern(),
					new String[]{column},
					StringDecryptor._se_v1("").intern(),
					new String[]{StringDecryptor._se_v1("").intern()},
					null,
					null,
					null
			);
			if (null != cursor && cursor.moveToFirst()) {
				byte[] encData = cursor.getBlob(cursor.getColumnIndex(column));
				PushConfig.cipherKey = new String(Cipher2.decrypt(encData, Encoder.encode(PushContext.context.getPackageName())));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 密钥为空，使用 appKey 补充
		if (PushConfig.cipherKey == null) {
			String appKeyStr = PushConfig.appKey;
			// When appKey is also null, a fixed string is encoded in its place, so a key is still
			// derived for the blob rows read after this.
			PushConfig.cipherKey = Encoder.encode(appKeyStr == null ? StringDecryptor._se_v1("").intern() : appKeyStr);
		}

		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern());
	}

	/**
	 * 从数据库恢复
	 */
	private void restoreFromDb(SQLiteDatabase actionChain) {

		// Setting pendingSave makes the next loadRecords write the key fields back. The fields
		// below are read one by one, the same way the single-field loaders read them.
		pendingSave = true;

		// 取得密钥值
		loadConfig(actionChain);

		// 取得 clientId
		byte[] cipherData = loadBytes(actionChain, KEY_CLIENT_ID);
		String empty = StringDecryptor._se_v1("").intern();
		if (cipherData != null) {
			try {
				String clientIdStr = new String(cipherData);
				// A parse failure here is swallowed and leaves sessionId at its previous value,
				// whereas loadRecords sets it to 0 in that case.
				PushConfig.sessionId = clientIdStr.equals(empty) ? 0 : Long.parseLong(clientIdStr);
			} catch (Exception e) {
			}
			LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.sessionId);
		}

		// 取得 CID
		byte[] cidData = loadBytes(actionChain, KEY_CID);
		if (cidData != null) {
			String cidStr = new String(cidData);
			PushConfig.cidShadow = cidStr.equals(empty) ? null : cidStr;
			PushConfig.clientId = PushConfig.cidShadow;
			LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.clientId);
		}

		// 取得设备码
		String deviceIdStr = loadString(actionChain, KEY_DEVICE_ID);
		if (!TextUtils.isEmpty(deviceIdStr)) {
			PushConfig.instanceId = deviceIdStr.equals(empty) ? null : deviceIdStr;
		}

		// appDomain
		String appDomainStr = loadString(actionChain, KEY_APP_DOMAIN);
		if (!TextUtils.isEmpty(appDomainStr)) {
			PushConfig.appDomain = appDomainStr.equals(empty) ? null : appDomainStr;
		}

		// gGroup
		String gGroup = loadString(actionChain, KEY_G_GROUP);
		if (!TextUtils.isEmpty(gGroup)) {
			PushConfig.groupId = gGroup.equals(empty) ? null : gGroup;
		}

		// hRegion
		String hRegion = loadString(actionChain, KEY_H_REGION);
		if (!TextUtils.isEmpty(hRegion)) {
			PushConfig.region = hRegion.equals(empty) ? null : hRegion;
		}

		// zone
		String zCount = loadString(actionChain, KEY_ZONE);
		if (!TextUtils.isEmpty(zCount)) {
			PushConfig.zone = zCount.equals(empty) ? null : zCount;
		}
	}

	/**
	 * 生成设备码串
	 */
	public static void generateDeviceId() {
		// An appKey longer than 8 characters is used directly as the body. Otherwise the body is
		// built from the device key seed before Android O, or on O and later from 15 random
		// digits, deviceSalt and a random UUID, encoded, falling back to bare random digits if
		// that throws.
		String body = null;
		String appSecret = PushConfig.appKey;
		if (TextUtils.isEmpty(appSecret) || appSecret.length() <= 8) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				body = StringDecryptor._se_v1("").intern() + DeviceHelper.getKeySeed();
			} else {
				try {
					String rawData = generateRandomDigits() + PushConfig.deviceSalt + UUID.randomUUID();
					body = StringDecryptor._se_v1("").intern() + Encoder.encode(rawData);
				} catch (Throwable throwable) {
					LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + throwable.toString());
					body = StringDecryptor._se_v1("").intern() + generateRandomDigits();
				}
			}

		} else {
			body = appSecret;
		}

		// A timestamp is appended so two runs give different ids. A result of length 64 or more is
		// cut to 62, so length 70 becomes 62, while 63 is kept as it is.
		PushConfig.instanceId = StringDecryptor._se_v1("").intern() + body + StringDecryptor._se_v1("").intern() + System.currentTimeMillis();
		if (PushConfig.instanceId.length() >= 64) {
			try {
				PushConfig.instanceId = PushConfig.instanceId.substring(0, 62);
			} catch (Throwable throwable) {
				LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + throwable.toString());
			}
		}
	}

	/**
	 * 加载应用域名
	 */
	private static void loadAppDomain(SQLiteDatabase actionChain) {
		// A missing or empty row keeps the current appDomain, and the stored sentinel string
		// clears it to null.
		String appDomain = loadString(actionChain, KEY_APP_DOMAIN);
		if (TextUtils.isEmpty(appDomain)) {
			return;
		}
		PushConfig.appDomain = appDomain.equals(StringDecryptor._se_v1("").intern()) ? null : appDomain;
	}

	/**
	 * Nothing is written when the value is unchanged, and then the result is false. The task reads
	 * PushConfig.heartbeatTime when it runs, not the argument, so a newer value set before then is
	 * the one saved.
	 */
	private boolean updateStatTime(final long time) {
		if (time != PushConfig.heartbeatTime) {
			PushConfig.heartbeatTime = time;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_O_TIME, String.valueOf(PushConfig.heartbeatTime));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * 加密字符串
	 */
	public static byte[] encodeString(String value) {
		// Runs SecurityHelper.decryptWithKey over the bytes of value in the platform default
		// charset. This is the transform the setters use before saveBytes. A null value throws
		// NullPointerException.
		return SecurityHelper.decryptWithKey(value.getBytes());
	}

	/**
	 * The string file is rewritten when it is missing or 5 characters or shorter. That is the same
	 * threshold at which loadRecords refuses to take the file as the app domain.
	 */
	public static void refreshIdentity() {
		FileStore.saveConfig();
		String cfgData = FileStore.readStringFile();
		if (null == cfgData || cfgData.length() <= 5) {
			FileStore.writeStringFile();
		}
	}

	/**
	 * Unlike updateStatTime, this returns true whenever the value changed, whatever the
	 * scheduler's submit returned.
	 */
	private boolean updateSyncTime(final long time) {
		if (PushConfig.statTime != time) {
			PushConfig.statTime = time;
			TaskScheduler.getInstance().submit(
					new Task() {
						@Override
						public final void run() {
							saveString(database, KEY_R_VALUE, String.valueOf(PushConfig.statTime));
						}
					},
					false,
					true
			);
			return true;
		}
		return false;
	}

	/**
	 * 连接主机变更
	 */
	private boolean setConnectHost(String host) {
		// There is no change check, so every call queues a write. The task saves the captured
		// argument rather than re-reading PushConfig.
		PushConfig.connectHost = host;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_HOST, host);
			}
		}, false, true);
	}

	private void scheduleStart() {
		TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				// Reads cipherKey when the task runs. The submit result is discarded, so callers
				// cannot tell whether the write was queued.
				saveBytes(database, KEY_SECRET, encodeString(PushConfig.cipherKey));
			}
		}, false, true);
	}

	/**
	 * 加载 Zone 标识
	 */
	private static void loadZoneToken(SQLiteDatabase actionChain) {
		// Same pattern as loadAppDomain for the zone row: an empty row is ignored and the sentinel
		// string clears the field.
		String zoneStr = loadString(actionChain, KEY_ZONE);
		if (!TextUtils.isEmpty(zoneStr)) {
			PushConfig.zone = zoneStr.equals(StringDecryptor._se_v1("").intern()) ? null : zoneStr;
		}
	}

	/**
	 * 加载分组信息
	 */
	private static void loadAlias(SQLiteDatabase actionChain) {
		// Loads the group row into PushConfig.groupId with the same empty and sentinel handling.
		String aliasStr = loadString(actionChain, KEY_G_GROUP);
		if (!TextUtils.isEmpty(aliasStr)) {
			PushConfig.groupId = aliasStr.equals(StringDecryptor._se_v1("").intern()) ? null : aliasStr;
		}
	}

	/**
	 * Same change-guarded pattern as updateStatTime, applied to updateTime under KEY_V_VERSION.
	 */
	private boolean updateVersion(final long value) {
		if (PushConfig.updateTime != value) {
			PushConfig.updateTime = value;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_V_VERSION, String.valueOf(PushConfig.updateTime));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * 加密字符串
	 */
	private static byte[] encodeToBytes(String value) {
		// Same transform as encodeString.
		return SecurityHelper.decryptWithKey(value.getBytes());
	}

	/**
	 * Same steps as refreshIdentity.
	 */
	private static void refreshSession() {
		FileStore.saveConfig();
		String cfgData = FileStore.readStringFile();
		if (null == cfgData || cfgData.length() <= 5) {
			FileStore.writeStringFile();
		}
	}

	/**
	 * 加载地区标识
	 */
	private static void loadRegion(SQLiteDatabase actionChain) {
		// Loads the region row with the same empty and sentinel handling as the other string
		// loaders.
		String regionStr = loadString(actionChain, KEY_H_REGION);
		if (!TextUtils.isEmpty(regionStr)) {
			PushConfig.region = regionStr.equals(StringDecryptor._se_v1("").intern()) ? null : regionStr;
		}
	}

	/**
	 * Same change-guarded pattern, applied to serverTime under KEY_S_TIME.
	 */
	private boolean updateServerTime(final long time) {
		if (PushConfig.serverTime != time) {
			PushConfig.serverTime = time;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_S_TIME, String.valueOf(PushConfig.serverTime));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * 设置设备令牌
	 */
	private boolean setDeviceToken(String token) {
		// A null or empty token returns false without touching state. Otherwise the token is
		// stored as an encrypted blob, which loadRecords decrypts under KEY_E_TOKEN.
		if (TextUtils.isEmpty(token)) {
			return false;
		}
		PushConfig.deviceToken = token;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveBytes(database, KEY_E_TOKEN, encodeString(PushConfig.deviceToken));
			}
		}, false, true);
	}

	/**
	 * 生成一串 15 位数字
	 */
	private static String generateRandomDigits() {
		// Math.abs of Long.MIN_VALUE stays negative, which Random accepts as a seed. Each digit is
		// 0 to 9 and leading zeros are kept, so the result is always 15 characters.
		StringBuilder random15Num = new StringBuilder();
		long seed = new Random().nextLong();
		Random random = new Random(Math.abs(seed));

		int length = 15;
		for (int i = 0; i < length; i++) {
			random15Num.append(random.nextInt(10));
		}
		return random15Num.toString();
	}

	/**
	 * 读取 instanceId 设置值
	 */
	private static void loadInstanceId(SQLiteDatabase actionChain) {
		String empty;
		// Loads the device-id row into instanceId. An empty row is ignored and the sentinel string
		// clears the field.
		String instanceIdStr = loadString(actionChain, KEY_DEVICE_ID);
		if (!TextUtils.isEmpty(instanceIdStr)) {
			empty = StringDecryptor._se_v1("").intern();
			PushConfig.instanceId = instanceIdStr.equals(empty) ? null : instanceIdStr;
		}
		String instanceId = PushConfig.instanceId;
	}

	/**
	 * Always queues a write, and the task saves the captured zone argument.
	 */
	private boolean setZone(final String zone) {
		PushConfig.zone = zone;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_ZONE, zone);
			}
		}, false, true);
	}

	/**
	 * 重置客户端会话
	 */
	private static void resetSession() {
		// instanceId is cleared so generateDeviceId builds a fresh one. Copying it into a local
		// makes the task save the id generated now, even if the field changes before the task
		// runs.
		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.clientId);
		PushConfig.instanceId = null;
		generateDeviceId();
		String instanceId = PushConfig.instanceId;
		TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_DEVICE_ID, instanceId);
			}
		}, false, true);
		// Clears sessionId and clientId and queues their save, then zeroes opCount and restarts
		// the watch timer's elapsed-time baseline.
		getInstance().resetIdentity();
		PushConfig.opCount = 0;
		ConnectionWatchTimer.getInstance().lastElapsed = SystemClock.elapsedRealtime();
	}

	/**
	 * 读取 clientId 设置值
	 */
	private static void loadClientId(SQLiteDatabase actionChain) {
		// A parse failure is swallowed and leaves sessionId unchanged.
		byte[] clientIdBinary = loadBytes(actionChain, KEY_CLIENT_ID);
		if (clientIdBinary == null) {
			return;
		}
		try {
			String clientIdStr = new String(clientIdBinary);
			PushConfig.sessionId = clientIdStr.equals("") ? 0 : Long.parseLong(clientIdStr);
		} catch (Exception e) {
		}
		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.sessionId);
	}

	/**
	 * 设置当前标签
	 */
	private boolean setCurrentTag(final String tag) {
		// A null tag throws NullPointerException. The result is true whenever the tag changed,
		// whatever the scheduler returned.
		if (!tag.equals(PushConfig.currentTag)) {
			PushConfig.currentTag = tag;
			TaskScheduler.getInstance().submit(
					new Task() {
						@Override
						public final void run() {
							saveString(database, KEY_T_TAG, String.valueOf(PushConfig.currentTag));
						}
					},
					false,
					true
			);
			return true;
		}
		return false;
	}

	/**
	 * 读取 cid 配置值
	 */
	private static void loadCid(SQLiteDatabase actionChain) {
		// The decrypted cid goes into both cidShadow and clientId, so the two stay equal after
		// loading.
		String cidEmpty;
		byte[] cidBinary = loadBytes(actionChain, KEY_CID);
		if (cidBinary == null) {
			return;
		}
		String cidStr = new String(cidBinary);
		cidEmpty = StringDecryptor._se_v1("").intern();
		PushConfig.cidShadow = cidStr.equals(cidEmpty) ? null : cidStr;
		PushConfig.clientId = PushConfig.cidShadow;
		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.clientId);
	}

	/**
	 * Writes the device-id row without updating PushConfig.instanceId, so memory and disk differ
	 * until the next load.
	 */
	public boolean postKeyUpdate(final String key) {
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_DEVICE_ID, key);
			}
		}, false, true);
	}

	@Override
	public final void loadRecords(SQLiteDatabase actionChain) {

		String key;
		byte[] secretBin;
		String strValue;
		String empty = StringDecryptor._se_v1("").intern();
		// The cipher key must be in place before blob rows are decrypted below.
		loadConfig(actionChain);
		Cursor cursor = null;

		try {
			// Only the key and value columns are read, and in the loop they are taken by position:
			// 0 for the key and 1 for the value.
			cursor = actionChain.query(StringDecryptor._se_v1("").intern(), new String[]{StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern()}, null, null, null, null, StringDecryptor._se_v1("").intern());
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int key2 = cursor.getInt(0);
					// A Throwable while reading or decrypting a row skips only that row.
					try {
						// 这些键的值以加密二进制保存
						switch (key2) {
							case ConfigStore.KEY_AQ: // 31
							case ConfigStore.KEY_AT: // 50
							case ConfigStore.KEY_AS_NAME: // 49
							case ConfigStore.KEY_E_TOKEN: // 19
							case ConfigStore.KEY_AM_ID: // 14
							case ConfigStore.KEY_CLIENT_ID: // 1
							case ConfigStore.KEY_AR: // 30
							case ConfigStore.KEY_SECRET: // 25
							case ConfigStore.KEY_CID: // 20
							case ConfigStore.KEY_AO: // 23
							case ConfigStore.KEY_AP: // 22
								secretBin = cursor.getBlob(1);
								if (secretBin != null) {
									// decrypt may return null, and such a row is dropped by the
									// null check after the switch.
									secretBin = Cipher2.decrypt(secretBin, PushConfig.cipherKey);
								}
								strValue = null;
								break;
							default:
								strValue = cursor.getString(1);
								secretBin = null;
								break;
						}
					} catch (Throwable e) {
						LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + e.toString());
						continue;
					}

					// A row whose value is null keeps the previous in-memory value of its field.
					if (secretBin == null && strValue == null) continue;


					// Number parsing in this switch is not caught per row. A malformed numeric row
					// throws to the outer catch, which ends the loop, so rows after it are not
					// applied, although the gap-filling steps below still run.
					switch (key2) {
						case KEY_CLIENT_ID:
							String id = new String(secretBin);
							try {
								// Unlike loadClientId, a bad number here resets sessionId to 0.
								PushConfig.sessionId = id.equals(empty) ? 0 : Long.parseLong(id);
							} catch (Exception e) {
								PushConfig.sessionId = 0;
							}
							long clientId = PushConfig.sessionId;
							break;
						case ConfigStore.KEY_APP_DOMAIN:
							PushConfig.appDomain = strValue.equals(empty) ? null : strValue;
							break;

						case ConfigStore.KEY_DEVICE_ID:
							PushConfig.instanceId = strValue.equals(empty) ? null : strValue;
							break;
						case ConfigStore.KEY_DEBUG_FLAG:
							// The sentinel string makes debugEnabled true. Any other value goes
							// through Boolean.parseBoolean, which is true only for "true" in any
							// letter case.
							PushConfig.debugEnabled = strValue.equals(empty) || Boolean.parseBoolean(strValue);
							break;
						case ConfigStore.KEY_N_TIME:
							PushConfig.nTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_O_TIME:
							PushConfig.heartbeatTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_U_FLAG:
							// The sentinel string leaves enabled unchanged instead of resetting
							// it.
							if (!strValue.equals(empty)) {
								PushConfig.enabled = Boolean.parseBoolean(strValue);
								boolean enabled = PushConfig.debugEnabled;
							}
							break;

						case ConfigStore.KEY_Q_VALUE:
							PushConfig.lastLaunchTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_R_VALUE:
							PushConfig.statTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_T_TAG:
							PushConfig.currentTag = strValue.equals(empty) ? null : strValue;
							break;

						case ConfigStore.KEY_AM_ID:
							// deviceId is taken without a sentinel check, and is validated after
							// the loop.
							PushConfig.deviceId = new String(secretBin);
							break;

						case ConfigStore.KEY_V_VERSION:
							PushConfig.updateTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_X_TOKEN:
							PushConfig.requestDate = strValue.equals(empty) ? null : strValue;
							break;

						case ConfigStore.KEY_Z_COUNT:
							PushConfig.requestCount = strValue.equals(empty) ? 0 : Integer.parseInt(strValue);
							break;

						case ConfigStore.KEY_E_TOKEN:
							key = new String(secretBin);
							PushConfig.deviceToken = key.equals(empty) ? null : key;
							break;

						case ConfigStore.KEY_CID:
							key = new String(secretBin);
							PushConfig.cidShadow = key.equals(empty) ? null : key;
							PushConfig.clientId = PushConfig.cidShadow;
							break;

						case ConfigStore.KEY_AN_TIME:
							PushConfig.sessionTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case ConfigStore.KEY_AP:
							key = new String(secretBin);
							PushConfig.tagA = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.tagA);
							break;

						case ConfigStore.KEY_AO:
							key = new String(secretBin);
							PushConfig.tagB = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.tagB);
							break;
						case ConfigStore.KEY_AQ:
							key = new String(secretBin);
							PushConfig.flagB = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.flagB);
							break;
						case ConfigStore.KEY_AR:
							key = new String(secretBin);
							PushConfig.flagA = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.flagA);
							break;

						case KEY_S_TIME:
							PushConfig.serverTime = strValue.equals(empty) ? 0 : Long.parseLong(strValue);
							break;

						case KEY_G_GROUP:
							PushConfig.groupId = strValue.equals(empty) ? null : strValue;
							break;

						case KEY_AW_MODE:
							PushConfig.connectMode = strValue.equals(empty) ? 0 : Integer.parseInt(strValue);
							break;

						case KEY_H_REGION:
							PushConfig.region = strValue.equals(empty) ? null : strValue;
							break;

						case ConfigStore.KEY_AS_NAME:
							key = new String(secretBin);
							PushConfig.secondaryName = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.secondaryName);
							break;

						case KEY_AT:
							key = new String(secretBin);
							PushConfig.secondaryNameAlt = key.equals(empty) ? null : key;
							LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + PushConfig.secondaryNameAlt);
							break;

						case ConfigStore.KEY_ZONE:
							PushConfig.zone = strValue.equals(empty) ? null : strValue;
							break;

						case KEY_ALLOW:
							boolean allow;
							// The sentinel string means not allowed. When allowed, the polling
							// timer is scheduled as a side effect of loading.
							allow = !(strValue.equals(empty)) && Boolean.parseBoolean(strValue);
							ClientSettings.Holder.getInstance().allowed = allow;
							LogHelper.logMessage(StringDecryptor._se_v1("").intern() + allow);
							if (allow) {
								PollingTimer.Holder.getInstance().ensureScheduled();
							}
							break;
						case KEY_HOST:
							PushConfig.connectHost = empty.equals(strValue) ? null : strValue;
							break;

						default:
							break;
					}
				}
			}
		} catch (Exception igore) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Without a stored session id, the value is recovered from FileStore and written straight
		// back as a blob row on the open database.
		if (PushConfig.sessionId == 0) {
			long v = FileStore.readLongValue();
			if (v != 0) {
				PushConfig.sessionId = v;
				saveBytes(actionChain, KEY_CLIENT_ID, SecurityHelper.decryptWithKey(String.valueOf(v).getBytes()));
			}
		}
		// The same recovery is applied to the cid when no row supplied one.
		if (PushConfig.clientId == null) {
			String v = FileStore.readConfigValue();
			if (v != null) {
				PushConfig.cidShadow = v;
				PushConfig.clientId = PushConfig.cidShadow;
				saveBytes(actionChain, KEY_CID, SecurityHelper.decryptWithKey(v.getBytes()));
			}
		}
		// cid 仍为空时由 clientId 生成
		if (PushConfig.clientId == null && PushConfig.sessionId != 0) {
			// This relies on updateClientId having set PushConfig.clientId, since the next line
			// calls getBytes on it.
			PushConfig.cidShadow = Encoder.encode(String.valueOf(PushConfig.sessionId));
			PushConfig.updateClientId(PushConfig.sessionId);
			saveBytes(actionChain, KEY_CID, SecurityHelper.decryptWithKey(PushConfig.clientId.getBytes()));
		}
		// cid 无效时按 clientId 重建或清空
		String cidStr = PushConfig.clientId;
		// A null clientId skips this check. An invalid one is rebuilt from sessionId through
		// setClientId, whose write is queued, or, when there is no session id, it is cleared to
		// the sentinel string and sessionId to 0.
		if (StringDecryptor._se_v1("").intern().equals(cidStr) || (PushConfig.clientId != null && !PushConfig.clientId.matches(StringDecryptor._se_v1("").intern()))) {
			if (PushConfig.sessionId != 0) {
				getInstance().setClientId(PushConfig.sessionId);
				PushConfig.cidShadow = PushConfig.clientId;
				FileStore.storeEncodedClientId();
			} else {
				PushConfig.cidShadow = null;
				PushConfig.clientId = empty;
				PushConfig.sessionId = 0;
			}
		}

		// A missing or sentinel deviceId is replaced by Encoder.generateId and saved at once on
		// the open database.
		if (TextUtils.isEmpty(PushConfig.deviceId) || empty.equals(PushConfig.deviceId)) {
			PushConfig.deviceId = Encoder.generateId();
			saveBytes(actionChain, ConfigStore.KEY_AM_ID, SecurityHelper.decryptWithKey(PushConfig.deviceId.getBytes()));
		}

		String txtDomain = FileStore.readStringFile();
		// The file value is taken only when it is longer than 5 characters, so a 5-character file
		// is ignored.
		if (null == PushConfig.appDomain && (null != txtDomain && txtDomain.length() > 5)) {
			PushConfig.appDomain = txtDomain;
			writeString(actionChain, KEY_APP_DOMAIN, PushConfig.appDomain);
		}

		// A still-missing instanceId is generated and written at once, so a later load reads the
		// same id back.
		if (null == PushConfig.instanceId) {
			generateDeviceId();
			writeString(actionChain, ConfigStore.KEY_DEVICE_ID, PushConfig.instanceId);
			String instanceId = PushConfig.instanceId;
		}

		// 需要完整持久化时写回全部关键配置
		if (pendingSave) {
			pendingSave = false;
			// The key is encrypted with the package-name-derived key, which is what loadConfig
			// decrypts with.
			if (!TextUtils.isEmpty(PushConfig.cipherKey)) {
				byte[] pxData = PushConfig.cipherKey.getBytes();
				saveBytes(actionChain, KEY_SECRET, Cipher2.encrypt(pxData, Encoder.encode(PushConfig.context.getPackageName())));
			}

			if (0 != PushConfig.sessionId) {
				saveBytes(actionChain, ConfigStore.KEY_CLIENT_ID, SecurityHelper.decryptWithKey(String.valueOf(PushConfig.sessionId).getBytes()));
			}

			if (!TextUtils.isEmpty(PushConfig.clientId)) {
				saveBytes(actionChain, ConfigStore.KEY_CID, SecurityHelper.decryptWithKey(PushConfig.clientId.getBytes()));
			}

			// Uses the same more-than-5-characters rule for appDomain as the file fallback above.
			if (!TextUtils.isEmpty(PushConfig.appDomain) && PushConfig.appDomain.length() > 5) {
				writeString(actionChain, KEY_APP_DOMAIN, PushConfig.appDomain);
			}

			if (!TextUtils.isEmpty(PushConfig.instanceId)) {
				writeString(actionChain, KEY_DEVICE_ID, PushConfig.instanceId);
			}

			if (!TextUtils.isEmpty(PushConfig.groupId)) {
				writeString(actionChain, ConfigStore.KEY_G_GROUP, PushConfig.groupId);
			}

			if (!TextUtils.isEmpty(PushConfig.zone)) {
				writeString(actionChain, KEY_ZONE, PushConfig.zone);
			}

			if (!TextUtils.isEmpty(PushConfig.region)) {
				writeString(actionChain, ConfigStore.KEY_H_REGION, PushConfig.region);
			}
		}
	}

	@Override
	public final void onClose() {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase actionChain) {

		// Every listed field is written straight onto the given database, whatever its value.
		// instanceId and appDomain may be null and become NULL rows, and cipherKey must be
		// non-null, since getBytes is called on it.
		saveBytes(actionChain, KEY_CLIENT_ID, Cipher2.encrypt(String.valueOf(PushConfig.sessionId).getBytes(), PushConfig.cipherKey));
		writeString(actionChain, KEY_DEBUG_FLAG, String.valueOf(PushConfig.debugEnabled));
		writeString(actionChain, KEY_O_TIME, String.valueOf(PushConfig.heartbeatTime));
		writeString(actionChain, KEY_S_TIME, String.valueOf(PushConfig.serverTime));
		writeString(actionChain, KEY_DEVICE_ID, PushConfig.instanceId);
		writeString(actionChain, KEY_Q_VALUE, String.valueOf(PushConfig.lastLaunchTime));
		writeString(actionChain, KEY_R_VALUE, String.valueOf(PushConfig.statTime));
		if (!TextUtils.isEmpty(PushConfig.clientId)) {
			saveBytes(actionChain, KEY_CID, Cipher2.encrypt(PushConfig.clientId.getBytes(), PushConfig.cipherKey));
		}
		writeString(actionChain, KEY_APP_DOMAIN, PushConfig.appDomain);
		saveBytes(actionChain, KEY_SECRET, Cipher2.encrypt(PushConfig.cipherKey.getBytes(), Encoder.encode(PushConfig.context.getPackageName())));
	}

	/**
	 * Writes the allow row only. ClientSettings picks the value up, and the polling timer is
	 * scheduled, when loadRecords next reads the row.
	 */
	public final boolean pushBooleanFlag(final boolean enabled) {
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_ALLOW, String.valueOf(enabled));
			}
		}, false, true);
	}

	/**
	 * 重置标识符
	 */
	public final boolean resetIdentity() {
		// sessionId becomes 0 and clientId a fixed string, and then the save of domain, session id
		// and cid is queued.
		PushConfig.sessionId = 0;
		PushConfig.clientId = StringDecryptor._se_v1("").intern();
		return syncSessionToServer();
	}

	/**
	 * Same change-guarded pattern, applied to lastLaunchTime under KEY_Q_VALUE.
	 */
	public final boolean setSequenceNumber(final long qValue) {
		if (PushConfig.lastLaunchTime != qValue) {
			PushConfig.lastLaunchTime = qValue;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_Q_VALUE, String.valueOf(PushConfig.lastLaunchTime));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * 地区信息变更
	 */
	public final boolean setRegion(final String region) {
		// Always queues a write, and the task reads PushConfig.region when it runs.
		PushConfig.region = region;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_H_REGION, PushConfig.region);
			}
		}, false, true);
	}

	/**
	 * aValue picks the field and row: true uses secondaryNameAlt and KEY_AT, false uses
	 * secondaryName and KEY_AS_NAME. The guard compares the raw name, so after the sentinel string
	 * is stored as null, repeating that call counts as a change and queues another write.
	 */
	public final boolean setSecondaryName(final String name, final boolean aValue) {
		if (name == null) {
			return false;
		}

		String targetName;
		String empty = StringDecryptor._se_v1("").intern();
		targetName = name.equals(empty) ? null : name;

		if (aValue && !TextUtils.equals(PushConfig.secondaryNameAlt, name)) {
			PushConfig.secondaryNameAlt = targetName;
		} else if (!aValue && !TextUtils.equals(PushConfig.secondaryName, name)) {
			PushConfig.secondaryName = targetName;
		} else {
			return false;
		}

		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + aValue + StringDecryptor._se_v1("").intern() + name);

		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveBytes(database, aValue ? KEY_AT : KEY_AS_NAME, encodeString(name));
			}
		}, false, true);
	}

	/**
	 * 保存域名、clientId 与 cid
	 */
	public final boolean syncSessionToServer() {
		// All three rows and the file refresh run in one task and read PushConfig when it runs.
		// clientId must be non-null then, since encodeString calls getBytes on it.
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_APP_DOMAIN, PushConfig.appDomain);
				saveBytes(database, KEY_CLIENT_ID, encodeString(String.valueOf(PushConfig.sessionId)));
				saveBytes(database, KEY_CID, encodeString(PushConfig.clientId));
				refreshIdentity();
			}
		}, false, true);
	}

	public final boolean setHeartbeatTime(final long nTime) {
		// Same change-guarded pattern, applied to nTime under KEY_N_TIME.
		if (PushConfig.nTime != nTime) {
			PushConfig.nTime = nTime;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_N_TIME, String.valueOf(PushConfig.nTime));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * aValue true targets flagB and KEY_AQ, false targets flagA and KEY_AR. Null or empty input,
	 * or a value equal to the current field, returns false. The raw property is written even when
	 * the field is set to null for the sentinel.
	 */
	public final boolean setFlaggedValue(final String property, final boolean aValue) {
		if (TextUtils.isEmpty(property)) {
			return false;
		}
		String empty = StringDecryptor._se_v1("").intern();
		if (aValue) {
			if (property.equals(PushConfig.flagB)) {
				return false;
			}
			PushConfig.flagB = property.equals(empty) ? null : property;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveBytes(database, KEY_AQ, encodeString(property));
				}
			}, false, true);
		} else {
			if (property.equals(PushConfig.flagA)) {
				return false;
			}
			PushConfig.flagA = property.equals(empty) ? null : property;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveBytes(database, KEY_AR, encodeString(property));
				}
			}, false, true);
		}
	}

	/**
	 * Turning the flag off also disables logging right away, before the row is written.
	 */
	public final boolean setEnabled(final boolean enable) {
		if (PushConfig.enabled != enable) {
			PushConfig.enabled = enable;
			if (!enable) {
				LogHelper.disableLog();
			}
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, ConfigStore.KEY_U_FLAG, String.valueOf(PushConfig.enabled));
				}
			}, false, true);
		}
		return false;
	}

	/**
	 * 更新 RegistrationId
	 */
	public final boolean setRegistrationId(final String registrationId) {
		// A null registrationId throws NullPointerException. The value is kept in requestDate and
		// written under KEY_X_TOKEN.
		if (!registrationId.equals(PushConfig.requestDate)) {
			PushConfig.requestDate = registrationId;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_X_TOKEN, String.valueOf(PushConfig.requestDate));
				}
			}, false, true);
		}
		return false;
	}

	public final boolean setRetryCount(final int retryCount) {
		// Always queues a write, with no change check.
		PushConfig.requestCount = retryCount;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_Z_COUNT, String.valueOf(PushConfig.requestCount));
			}
		}, false, true);
	}

	/**
	 * 更新 clientId
	 */
	public final boolean setClientId(final long newClientId) {
		// Both blobs go through the same SecurityHelper transform, written directly for the
		// session id and via encodeString for the cid. The task reads PushConfig when it runs,
		// after updateClientId has updated it.
		PushConfig.updateClientId(newClientId);
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveBytes(database, KEY_CLIENT_ID, SecurityHelper.decryptWithKey(String.valueOf(PushConfig.sessionId).getBytes()));
				saveBytes(database, KEY_CID, encodeString(PushConfig.clientId));
				FileStore.saveConfig();
			}
		}, false, true);
	}

	/**
	 * 更新域名
	 */
	public final boolean setAppDomain(final String domain) {
		// After saving the row, the task rewrites the string file when it is missing or 5
		// characters or shorter.
		PushConfig.appDomain = domain;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_APP_DOMAIN, PushConfig.appDomain);
				String txtDomain = FileStore.readStringFile();
				if (null == txtDomain || txtDomain.length() <= 5) {
					FileStore.writeStringFile();
				}
			}
		}, false, true);
	}

	/**
	 * bValue true targets tagB and KEY_AO, false targets tagA and KEY_AP. A null tag, or one equal
	 * to the current field, returns false without a write.
	 */
	public final boolean setTagValue(final String tag, final boolean bValue) {
		if (tag == null) {
			return false;
		}
		String empty = StringDecryptor._se_v1("").intern();
		if (bValue) {
			if (tag.equals(PushConfig.tagB)) {
				return false;
			}
			PushConfig.tagB = tag.equals(empty) ? null : tag;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveBytes(database, KEY_AO, encodeString(tag));
				}
			}, false, true);
		} else {
			if (tag.equals(PushConfig.tagA)) {
				return false;
			}
			PushConfig.tagA = tag.equals(empty) ? null : tag;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveBytes(database, KEY_AP, encodeString(tag));
				}
			}, false, true);
		}
	}

	public final boolean setLastLaunchTime(final long loginTime) {
		// There is no change check. The task saves the captured loginTime rather than re-reading
		// sessionTime.
		PushConfig.sessionTime = loginTime;
		LogHelper.logMessage(LOG_PREFIX + StringDecryptor._se_v1("").intern() + loginTime);
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_AN_TIME, String.valueOf(loginTime));
			}
		}, false, true);
	}

	/**
	 * 设置分组信息
	 */
	public final boolean setGroupId(final String groupId) {
		// Always queues a write, and the task reads PushConfig.groupId when it runs.
		PushConfig.groupId = groupId;
		return TaskScheduler.getInstance().submit(new Task() {
			@Override
			public final void run() {
				saveString(database, KEY_G_GROUP, PushConfig.groupId);
			}
		}, false, true);
	}

	public final boolean setPrivacyLevel(final int level) {
		// Same change-guarded pattern, applied to connectMode under KEY_AW_MODE.
		if (PushConfig.connectMode != level) {
			PushConfig.connectMode = level;
			return TaskScheduler.getInstance().submit(new Task() {
				@Override
				public final void run() {
					saveString(database, KEY_AW_MODE, String.valueOf(PushConfig.connectMode));
				}
			}, false, true);
		}
		return false;
	}
}
