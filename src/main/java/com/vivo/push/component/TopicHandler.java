/*
 * Splits a command's name and tag lists into two groups by string prefix. It caches each group's
 * names in PushManager2, reports a result code, and hands each non-empty group to its own
 * background task through TaskExecutor. The first group is handled before the second. A group with
 * neither names nor tags produces no report and no task.
 */
package com.vivo.push.component;

import android.content.Context;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command2.StringListCommand2;

import java.util.ArrayList;
import java.util.List;

final class TopicHandler extends BaseCommand {
   public TopicHandler(Message2 message) {
      super(message);
   }

   /**
    * Static accessors that return the handler's context to code holding only a reference to the
    * handler.
    */
   public static Context contextOf(TopicHandler handler) {
      return handler.context;
   }

   public static Context contextFrom(TopicHandler handler) {
      return handler.context;
   }

   @Override
   public final void handle(Message2 message) {
      StringListCommand2 command = (StringListCommand2)message;
      List<String> names = command.getNames();
      List<String> tags = command.getTags();
      List<String> firstGroupNames = new ArrayList<>();
      List<String> secondGroupNames = new ArrayList<>();
      List<String> firstGroupTags = new ArrayList<>();
      List<String> secondGroupTags = new ArrayList<>();
      int code = command.getCode();
      String text = command.getText();
      String firstPrefix = H9e64959a._se_v1("").intern();
      String secondPrefix = H9e64959a._se_v1("").intern();
      // Split the entries by prefix, stripping the prefix off
      if (names != null) {
         // A null list is treated as empty, and the matching groups simply stay empty.
         for (String name : names) {
            // The second prefix is tested first, so an entry that starts with both prefixes lands
            // in the second group. Entries with neither prefix are dropped. replace strips every
            // occurrence of the prefix, not only the leading one.
            if (name.startsWith(secondPrefix)) {
               secondGroupNames.add(name.replace(secondPrefix, ""));
            } else if (name.startsWith(firstPrefix)) {
               firstGroupNames.add(name.replace(firstPrefix, ""));
            }
         }
      }

      if (tags != null) {
         for (String tag : tags) {
            if (tag.startsWith(secondPrefix)) {
               secondGroupTags.add(tag.replace(secondPrefix, ""));
            } else if (tag.startsWith(firstPrefix)) {
               firstGroupTags.add(tag.replace(firstPrefix, ""));
            }
         }
      }

      if (firstGroupNames.size() > 0 || firstGroupTags.size() > 0) {
         if (firstGroupNames.size() > 0) {
            PushManager2.getInstance().cacheFirstGroup(firstGroupNames);
         }

         // Any stripped tag in the first group makes the reported code 10000 instead of the
         // command's own code. The second group always reports the command's code.
         PushManager2.getInstance().reportResult(command.getText(), firstGroupTags.size() > 0 ? 10000 : code);
         TaskExecutor.submit(new FirstTopicGroupTask(this, code, firstGroupNames, firstGroupTags, text));
      }

      if (secondGroupNames.size() > 0 || secondGroupTags.size() > 0) {
         if (secondGroupNames.size() > 0) {
            PushManager2.getInstance().cacheSecondGroup(secondGroupNames);
         }

         PushManager2.getInstance().reportResult(command.getText(), code);
         TaskExecutor.submit(new SecondTopicGroupTask(this, code, secondGroupNames, secondGroupTags, text));
      }

   }
}
