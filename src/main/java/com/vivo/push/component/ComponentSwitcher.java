/*
 * Switches this app's own push service and push receiver between the default, enabled and disabled
 * states when a command arrives. handle reads two switch values from an IndexRangeCommand: the
 * start index drives the service and the end index drives the receiver. The values 0, 1 and 2 map
 * to PackageManager's default, enabled and disabled states. Each component is found by querying
 * this package for an intent action and taking the first match. enableService and disableService
 * do this for the service, and queryReceivers does it for the receiver, with a fallback action.
 * Every state change passes DONT_KILL_APP, so the running process survives the switch.
 */
package com.vivo.push.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BaseCommandTask;
import com.vivo.push.Message2;
import com.vivo.push.command2.IndexRangeCommand;
import com.vivo.push.sdk.PushClient2;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.LogUtil;

import java.util.List;

final class ComponentSwitcher extends BaseCommandTask {
   public ComponentSwitcher(Message2 message) {
      super(message);
   }

   /**
    * Enables the first service in this package that matches the action. It returns true only when
    * the state actually changed, and false when the service was already enabled or no service
    * matched. Only index 0 of the query result is used, so any further matches are left untouched.
    */
   public static boolean enableService(Context context) {
      Intent intent = new Intent(H9e64959a._se_v1("").intern());
      intent.setPackage(context.getPackageName());
      // 576 = GET_RESOLVED_FILTER | MATCH_DISABLED_COMPONENTS, so disabled components are found too
      List services = context.getPackageManager().queryIntentServices(intent, 576);
      String tag = H9e64959a._se_v1("").intern();
      if (services != null && services.size() > 0) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName component = new ComponentName(context, ((ResolveInfo)services.get(0)).serviceInfo.name);
         // 1 is COMPONENT_ENABLED_STATE_ENABLED. The write is skipped when the service is already
         // enabled, so repeated calls change nothing and return false.
         if (packageManager.getComponentEnabledSetting(component) != 1) {
            // Flag 1 is DONT_KILL_APP, which keeps the calling process alive after the component
            // state changes.
            packageManager.setComponentEnabledSetting(component, 1, 1);
            LogUtil.d(tag, H9e64959a._se_v1("").intern());
            return true;
         } else {
            LogUtil.d(tag, H9e64959a._se_v1("").intern());
            return false;
         }
      } else {
         LogUtil.error(tag, H9e64959a._se_v1("").intern());
         return false;
      }
   }

   /**
    * Mirrors enableService for state 2, COMPONENT_ENABLED_STATE_DISABLED, using the same
    * first-match lookup. It returns true only if it changed the setting.
    */
   public static boolean disableService(Context context) {
      Intent intent = new Intent(H9e64959a._se_v1("").intern());
      intent.setPackage(context.getPackageName());
      List services = context.getPackageManager().queryIntentServices(intent, 576);
      String tag = H9e64959a._se_v1("").intern();
      if (services != null && services.size() > 0) {
         PackageManager packageManager = context.getPackageManager();
         ComponentName component = new ComponentName(context, ((ResolveInfo)services.get(0)).serviceInfo.name);
         if (packageManager.getComponentEnabledSetting(component) != 2) {
            packageManager.setComponentEnabledSetting(component, 2, 1);
            LogUtil.d(tag, H9e64959a._se_v1("").intern());
            return true;
         } else {
            LogUtil.d(tag, H9e64959a._se_v1("").intern());
            return false;
         }
      } else {
         LogUtil.error(tag, H9e64959a._se_v1("").intern());
         return false;
      }
   }

   /**
    * Looks up this package's receivers for a primary action and falls back to a second action when
    * the first query throws or finds nothing. The result may be null, when both queries throw, or
    * an empty list. For example, if the first query returns an empty list and the fallback throws,
    * that empty list is returned. This is why callers check both null and size.
    */
   private static List<ResolveInfo> queryReceivers(Context context) {
      Intent intent = new Intent(H9e64959a._se_v1("").intern());
      intent.setPackage(context.getPackageName());
      Object receivers = null;

      List queried;
      firstQuery: {
         try {
            queried = context.getPackageManager().queryBroadcastReceivers(intent, 576);
         } catch (Exception e) {
            // A failed query leaves receivers null, which sends control to the fallback query
            // below.
            break firstQuery;
         }

         receivers = queried;
      }

      if (receivers != null && ((List)receivers).size() > 0) {
         return (List<ResolveInfo>)receivers;
      } else {
         // Nothing found for the first action, try the fallback action
         Intent fallbackIntent = new Intent(H9e64959a._se_v1("").intern());
         fallbackIntent.setPackage(context.getPackageName());

         fallbackQuery: {
            try {
               queried = context.getPackageManager().queryBroadcastReceivers(fallbackIntent, 576);
            } catch (Exception e) {
               break fallbackQuery;
            }

            receivers = queried;
         }

         // The fallback result is returned without checking whether it is empty.
         return (List<ResolveInfo>)receivers;
      }
   }

   /**
    * Applies the service switch first and then the receiver switch. The two are independent, so
    * one component may change while the other is left as it is.
    */
   @Override
   public final void handle(Message2 message) {
      String processName = ClientInfoUtils.getProcessName(this.context);
      // Runs only when the current process name differs from the package name. In the process
      // named after the package, the command is ignored entirely.
      if (!this.context.getPackageName().equals(processName)) {
         String tag = H9e64959a._se_v1("").intern();
         // For both values, 2 disables, 1 enables and 0 restores the manifest default. Any other
         // service value leaves the service alone.
         int serviceSwitch = ((IndexRangeCommand)message).getStartIndex();
         int receiverSwitch = ((IndexRangeCommand)message).getEndIndex();
         StringBuilder logText = (new StringBuilder(H9e64959a._se_v1("").intern())).append(serviceSwitch);
         String separator = H9e64959a._se_v1("").intern();
         LogUtil.d(tag, logText.append(separator).append(receiverSwitch).toString());
         String alreadyDefaultMessage = H9e64959a._se_v1("").intern();
         Context appContext;
         Intent intent;
         PackageManager servicePackageManager;
         ComponentName serviceComponent;
         if (serviceSwitch == 2) {
            disableService(this.context);
         } else if (serviceSwitch == 1) {
            enableService(this.context);
         } else if (serviceSwitch == 0) {
            appContext = this.context;
            // The reset to the default state is done inline here rather than through a helper. It
            // uses the same first-match lookup and the same skip-if-unchanged check as
            // enableService.
            intent = new Intent(H9e64959a._se_v1("").intern());
            intent.setPackage(appContext.getPackageName());
            List services = appContext.getPackageManager().queryIntentServices(intent, 576);
            if (services != null && services.size() > 0) {
               servicePackageManager = appContext.getPackageManager();
               serviceComponent = new ComponentName(appContext, ((ResolveInfo)services.get(0)).serviceInfo.name);
               // 0 is COMPONENT_ENABLED_STATE_DEFAULT, so the enabled flag declared in the
               // manifest applies again.
               if (servicePackageManager.getComponentEnabledSetting(serviceComponent) != 0) {
                  servicePackageManager.setComponentEnabledSetting(serviceComponent, 0, 1);
                  LogUtil.d(tag, H9e64959a._se_v1("").intern());
               } else {
                  LogUtil.d(tag, alreadyDefaultMessage);
               }
            } else {
               LogUtil.error(tag, H9e64959a._se_v1("").intern());
            }
         }

         String receiverName;
         PackageManager packageManager;
         if (receiverSwitch == 2) {
            appContext = this.context;
            List receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
               // Receivers resolve to activityInfo rather than serviceInfo. An empty name is only
               // logged and changes no state.
               receiverName = ((ResolveInfo)receivers.get(0)).activityInfo.name;
               String resultMessage;
               if (TextUtils.isEmpty(receiverName)) {
                  resultMessage = H9e64959a._se_v1("").intern();
               } else {
                  packageManager = appContext.getPackageManager();
                  ComponentName receiverComponent = new ComponentName(appContext, receiverName);
                  if (packageManager.getComponentEnabledSetting(receiverComponent) != 2) {
                     packageManager.setComponentEnabledSetting(receiverComponent, 2, 1);
                     resultMessage = H9e64959a._se_v1("").intern();
                  } else {
                     resultMessage = H9e64959a._se_v1("").intern();
                  }
               }

               LogUtil.d(tag, resultMessage);
            } else {
               LogUtil.error(tag, H9e64959a._se_v1("").intern());
            }

            // Notifies the client after every disable request, even when no receiver was found or
            // the receiver was already disabled.
            PushClient2.getInstance().onReceiverDisabled();
         } else if (receiverSwitch == 1) {
            appContext = this.context;
            List receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
               receiverName = ((ResolveInfo)receivers.get(0)).activityInfo.name;
               if (TextUtils.isEmpty(receiverName)) {
                  LogUtil.d(tag, H9e64959a._se_v1("").intern());
               } else {
                  packageManager = appContext.getPackageManager();
                  ComponentName receiverComponent = new ComponentName(appContext, receiverName);
                  if (packageManager.getComponentEnabledSetting(receiverComponent) != 1) {
                     packageManager.setComponentEnabledSetting(receiverComponent, 1, 1);
                     LogUtil.d(tag, H9e64959a._se_v1("").intern());
                  } else {
                     LogUtil.d(tag, H9e64959a._se_v1("").intern());
                  }
               }
            } else {
               LogUtil.error(tag, H9e64959a._se_v1("").intern());
            }
         } else {
            // An out-of-range receiver value ends handling here. The service switch above has
            // already been applied by this point.
            if (receiverSwitch != 0) {
               return;
            }

            appContext = this.context;
            List receivers = queryReceivers(appContext);
            if (receivers != null && receivers.size() > 0) {
               receiverName = ((ResolveInfo)receivers.get(0)).activityInfo.name;
               if (TextUtils.isEmpty(receiverName)) {
                  LogUtil.d(tag, H9e64959a._se_v1("").intern());
               } else {
                  packageManager = appContext.getPackageManager();
                  ComponentName receiverComponent = new ComponentName(appContext, receiverName);
                  if (packageManager.getComponentEnabledSetting(receiverComponent) != 0) {
                     packageManager.setComponentEnabledSetting(receiverComponent, 0, 1);
                     LogUtil.d(tag, H9e64959a._se_v1("").intern());
                  } else {
                     LogUtil.d(tag, alreadyDefaultMessage);
                  }
               }
            } else {
               LogUtil.error(tag, H9e64959a._se_v1("").intern());
            }
         }
      }

   }
}
