// Stand-in for the native media library's ABI names (native code, not served here).
package com.arthenica.ffmpegkit;

public enum Abi {
    ABI_X86_64("x86_64");

    private final String name;

    Abi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
