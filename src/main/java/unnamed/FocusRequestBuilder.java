package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public class FocusRequestBuilder {

    @TargetApi(26)
    public AudioFocusRequest build(AudioManager.OnAudioFocusChangeListener listener, int focusGain, int usage, int contentType) {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
        return new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(listener).build();
    }
}
