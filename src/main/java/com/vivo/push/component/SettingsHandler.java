/*
 * Persists the minimum and maximum of a ValueRangeCommand as two integer preferences through
 * PreferenceUtil. Both values are stored as received, without being compared or range-checked.
 */
package com.vivo.push.component;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.Message2;
import com.vivo.push.command2.ValueRangeCommand;
import com.vivo.push.util.PreferenceUtil;

public final class SettingsHandler extends BaseCommand {
   public SettingsHandler(Message2 message) {
      super(message);
   }

   @Override
   public final void handle(Message2 message) {
      int minValue = ((ValueRangeCommand)message).getMinValue();
      int maxValue = ((ValueRangeCommand)message).getMaxValue();
      PreferenceUtil.getInstance().putInt(H9e64959a._se_v1("").intern(), minValue);
      PreferenceUtil.getInstance().putInt(H9e64959a._se_v1("").intern(), maxValue);
   }
}
