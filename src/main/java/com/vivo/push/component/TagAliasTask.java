/*
 * Processes a result command whose names and tags carry one of two prefixes marking them as list
 * or single entries. Entries are sorted into four groups with the prefix removed; unprefixed
 * entries are dropped. For each kind with any entries, names are saved through PushManager2, a
 * result is reported under the command text, and a runnable carrying the groups is posted to
 * TaskExecutor. The two static accessors expose the task's context.
 */
package com.vivo.push.component;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command2.StringListCommand2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TagAliasTask extends BaseCommand {
    public TagAliasTask(Message2 message) {
        super(message);
    }

    /**
     * Both static accessors return the same context field.
     */
    public static Context getContext(TagAliasTask task) {
        return task.context;
    }

    public static Context getAppContext(TagAliasTask task) {
        return task.context;
    }

    @Override
    public final void handle(Message2 message) {
        StringListCommand2 command = (StringListCommand2)message;
        List names = command.getNames();
        List tags = command.getTags();
        List listNames = new ArrayList<>();
        List singleNames = new ArrayList<>();
        List listTags = new ArrayList<>();
        List singleTags = new ArrayList<>();
        int code = command.getCode();
        String text = command.getText();
        String listPrefix = (StringDecryptor._se_v1("").intern());
        String singlePrefix = (StringDecryptor._se_v1("").intern());
        Iterator iterator;
        String entry;
        // Sort the entries into two groups by their prefix, with the prefix stripped
        if(names != null) {
            iterator = names.iterator();

            while(iterator.hasNext()) {
                entry = (String)iterator.next();
                // The single prefix is tested first, so an entry matching both goes to the single
                // group; replace strips every occurrence of the prefix, not just the leading one.
                if(entry.startsWith(singlePrefix)) {
                    singleNames.add(entry.replace(singlePrefix, ""));
                } else if(entry.startsWith(listPrefix)) {
                    listNames.add(entry.replace(listPrefix, ""));
                }
            }
        }

        if(tags != null) {
            iterator = tags.iterator();

            while(iterator.hasNext()) {
                entry = (String)iterator.next();
                if(entry.startsWith(singlePrefix)) {
                    singleTags.add(entry.replace(singlePrefix, ""));
                } else if(entry.startsWith(listPrefix)) {
                    listTags.add(entry.replace(listPrefix, ""));
                }
            }
        }

        // List handling runs when either list names or list tags exist, so tags alone still
        // trigger a report and a posted runnable.
        if(listNames.size() > 0 || listTags.size() > 0) {
            if(listNames.size() > 0) {
                PushManager2.getInstance().saveItems(listNames);
            }

            // The reported code is 10000 whenever any list tag is present, otherwise the command's
            // code; for example, code 0 with one list tag reports 10000.
            PushManager2.getInstance().reportResult(command.getText(), listTags.size() > 0?10000:code);
            TaskExecutor.post(new ListResultRunnable(this,  code, listNames, listTags, text));
        }

        if(singleNames.size() > 0 || singleTags.size() > 0) {
            if(singleNames.size() > 0) {
                // Only the first single name is saved; any further single names reach only the
                // runnable.
                PushManager2.getInstance().saveItem((String)singleNames.get(0));
            }

            // When both kinds are present, reportResult is called twice and two runnables are
            // posted, list first.
            PushManager2.getInstance().reportResult(command.getText(), code);
            TaskExecutor.post(new SingleResultRunnable(this, code, singleNames, singleTags, text));
        }

    }

 }
