/*
 * Send modes with integer codes; QuickCopy's code is sent as the send-devices intent extra.
 */
package app.media.save;

public enum SendMode {
    Normal(0),
    QuickCopy(1);

    public final int code;

    SendMode(int code) {
        this.code = code;
    }
}
