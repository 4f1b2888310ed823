package com.getui.gtc.utils.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.DimManager;

/** Makes the device-info store ready before the GTC core reads from it (once per process). */
public final class DimHelper {
    private DimHelper() {
        DimManager.getInstance().init(GtcProvider.context());
    }

    public static final class Holder {
        private static final DimHelper INSTANCE = new DimHelper();

        public static DimHelper getInstance() {
            return INSTANCE;
        }
    }
}
