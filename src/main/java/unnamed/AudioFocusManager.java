/*
 * Wraps an AudioManager to take and give back audio focus and to switch the mode, microphone mute,
 * speakerphone and Bluetooth SCO. The setters only store the mode, focus gain, stream type, usage
 * and content type; requestFocus reads them, so they must be set before it is called to take
 * effect. saveState records the current mode, mute and speakerphone flags, and restoreState writes
 * those back and abandons focus. The intended order is therefore saveState, then requestFocus,
 * then restoreState.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.StringDecryptor;

public final class AudioFocusManager {
  public final EventLogger eventLogger;
  public final VersionChecker versionChecker;
  public final Context context;
  public final AudioManager audioManager;
  public final FocusRequestBuilder focusRequestBuilder;
  public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
  public int audioMode;
  public int focusGain;
  public int streamType;
  public int usage;
  public int contentType;
  public boolean previousMicMute;
  public boolean previousSpeakerOn;
  public int previousMode;
  public AudioFocusRequest focusRequest;



  public AudioFocusManager(Context context, EventLogger eventLogger, AudioManager audioManager, VersionChecker versionChecker, FocusRequestBuilder focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
    super();
    Assertions.checkNotNull(context, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(eventLogger, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(audioManager, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(versionChecker, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(focusRequestBuilder, StringDecryptor._se_v1("").intern());
    Assertions.checkNotNull(focusChangeListener, StringDecryptor._se_v1("").intern());
    this.context = context;
    this.eventLogger = eventLogger;
    this.audioManager = audioManager;
    this.versionChecker = versionChecker;
    this.focusRequestBuilder = focusRequestBuilder;
    this.focusChangeListener = focusChangeListener;
    // Starting values for the settings that requestFocus reads; streamType is not set here and
    // stays 0 until setStreamType is called.
    this.audioMode = 3;
    this.focusGain = 2;
    this.usage = 2;
    this.contentType = 1;
  }

  // Bits of defaultMask select which optional arguments are replaced by new default instances.
  public AudioFocusManager(Context context, EventLogger eventLogger, AudioManager audioManager, VersionChecker versionChecker, FocusRequestBuilder focusRequestBuilder, AudioManager.OnAudioFocusChangeListener focusChangeListener, int defaultMask, DefaultConstructorMarker marker) {
    // Mask bit 8 replaces versionChecker and bit 16 replaces focusRequestBuilder with new
    // instances; every other argument is passed through unchanged whatever the mask holds.
    this(context, eventLogger, audioManager,
        (defaultMask & 8) != 0 ? new VersionChecker() : versionChecker,
        (defaultMask & 16) != 0 ? new FocusRequestBuilder() : focusRequestBuilder,
        focusChangeListener);
  }

  public final boolean hasFeature() {
    // The event is logged only when the feature is present; the result is returned either way.
    boolean hasFeature = this.context.getPackageManager().hasSystemFeature(StringDecryptor._se_v1("").intern());
    if (hasFeature) {
      this.eventLogger.logEvent(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }

    return hasFeature;
  }

  public final int getAudioMode() {
    return this.audioMode;
  }

  @SuppressLint(
    value = {"NewApi"}
  )
  public final void requestFocus() {
    // On SDK 26 and above the built request is kept in focusRequest so restoreState can abandon
    // the same object. Older releases use the listener and stream-type call instead, where usage
    // and contentType play no part.
    if (this.versionChecker.getSdkInt() >= 26) {
      this.focusRequest = this.focusRequestBuilder.build(this.focusChangeListener, this.focusGain, this.usage, this.contentType);
      AudioFocusRequest request = this.focusRequest;
      if (request != null) {
        this.audioManager.requestAudioFocus(request);
      }
    } else {
      this.audioManager.requestAudioFocus(this.focusChangeListener, this.streamType, this.focusGain);
    }

    // The mode is set whether or not a focus request was actually made.
    this.audioManager.setMode(this.audioMode);
  }

  public final void saveState() {
    this.previousMode = this.audioManager.getMode();
    this.previousMicMute = this.audioManager.isMicrophoneMute();
    this.previousSpeakerOn = this.audioManager.isSpeakerphoneOn();
  }

  @SuppressLint(
    value = {"NewApi"}
  )
  public final void restoreState() {
    // Without a prior saveState the previous fields still hold their defaults, 0 for the mode and
    // false for both flags, and those values are what get applied.
    this.audioManager.setMode(this.previousMode);
    this.setMicrophoneMute(this.previousMicMute);
    this.setSpeakerphone(this.previousSpeakerOn);
    if (this.versionChecker.getSdkInt() >= 26) {
      AudioFocusRequest request = this.focusRequest;
      if (request != null) {
        this.audioManager.abandonAudioFocusRequest(request);
      }

      // Cleared after abandoning so that a second restoreState does not abandon the same request
      // again.
      this.focusRequest = null;
    } else {
      this.audioManager.abandonAudioFocus(this.focusChangeListener);
    }

  }

  public final void setAudioMode(int audioMode) {
    this.audioMode = audioMode;
  }

  public final void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public final void setUsage(int usage) {
    this.usage = usage;
  }

  public final void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  public final void setMicrophoneMute(boolean mute) {
    this.audioManager.setMicrophoneMute(mute);
  }

  public final void setBluetoothSco(boolean enabled) {
    if (enabled) {
      this.audioManager.startBluetoothSco();
    } else {
      this.audioManager.stopBluetoothSco();
    }

  }

  public final void setFocusGain(int focusGain) {
    this.focusGain = focusGain;
  }

  public final void setSpeakerphone(boolean on) {
    this.audioManager.setSpeakerphoneOn(on);
  }
}
