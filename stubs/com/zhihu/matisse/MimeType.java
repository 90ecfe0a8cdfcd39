// Stand-in for Matisse's com.zhihu.matisse.MimeType (not served): the image types the app chooses.
package com.zhihu.matisse;

public enum MimeType {
    JPEG, PNG, GIF, BMP, WEBP
}
