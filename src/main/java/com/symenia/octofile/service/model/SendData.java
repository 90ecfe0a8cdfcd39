/*
 * Holds one process-wide list of SendDataItem entries; getFiles returns that same static, mutable
 * list.
 */
package com.symenia.octofile.service.model;

import java.util.ArrayList;
import java.util.List;

public final class SendData {

    public static final SendData INSTANCE = new SendData();

    public static final List<SendDataItem> files = new ArrayList<>();

    public final List<SendDataItem> getFiles() {
        return files;
    }

}
