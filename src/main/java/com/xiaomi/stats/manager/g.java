package com.xiaomi.stats.manager;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.k;

final class g extends k.a {
    public final b a;

    public g(b uploadManager) {
        this.a = uploadManager;
    }

    @Override
    public final String a() {
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (b.d(this.a) > 0) {
            b.c(this.a).execute(new h(this));
        }
    }
}
