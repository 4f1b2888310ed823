package com.igexin.sdk;

// The exported transparent activity other apps open to wake the client: it does as PushActivity does
public class GActivity extends PushActivity {
}
