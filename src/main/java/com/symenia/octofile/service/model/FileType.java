/*
 * Names six file categories, each with a fixed integer code from 0 to 5, read through getRaw.
 */
package com.symenia.octofile.service.model;

public enum FileType {
    Default(0), Image(1), Audio(2), Video(3), Text(4), Archive(5);

    public final int raw;

    FileType(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return raw;
    }
}
