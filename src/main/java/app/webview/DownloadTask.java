/*
 * Saves a file handed over by the web page to device storage. A DownloadTask carries a context, a
 * requested file name, a data URL or URI string and a type. run() resolves its messages, directory
 * and prefixes through convert and StringDecoder, then checks and requests storage permission. It
 * builds a random name when none is given, strips everything up to the first comma, and writes the
 * rest through AppConfig.writeData. Files ending in a placeholder suffix are renamed to a detected
 * extension, then the result is announced in a toast and passed to FileUtils.scanFile. The context
 * must be a WebController, because run() casts it.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import hyb9.bafg.xugw.StringDecoder;
import app.main.WebController;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.res.R;

import app.util.Toaster;
import compat.CompatUtils;
import app.files.FileExtensions;
import app.storage.FileUtils;
import app.config.AppConfig;

@SuppressWarnings("StringConcatenationMissingWhitespace")
public final class DownloadTask implements Runnable {

    public final String fileName;
    public final String dataUrl;
    public final Context context;
    /**
     * Selects the branch in run(); every value, 0 or any other, reaches the same save path.
     */
    public final int type;

    public DownloadTask(Context context, String fileName, String uriOrData, int type) {

        this.type = type;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = uriOrData;
        marker();

    }

    public static String marker() {
        return "";
    }

    public static void noop(String first, String second) {}

    /**
     * True only when the name has no directory part and is not "." or "..". For example, new
     * File("a/b.png").getName() is "b.png", which differs from "a/b.png", so that name is
     * rejected.
     */
    private static boolean isPlainName(String name) {
        return name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..");
    }

    // base64 매소드
    public static String convert(String t) {
        // Base64-decodes t, splits the text, keeps parts[1] and then applies the replacements
        // below. Malformed base64, or text with no second part, throws, and the input is returned
        // unchanged.
        String decoded;
        try {
            System.currentTimeMillis();
            byte[] bytes = Base64.decode(t, Base64.DEFAULT);
            Locale.getDefault();
            String text = new String(bytes);
            marker();
            Parcel.obtain();
            String[] parts = text.split("");
            TimeUnit.values();
            decoded = parts[1];
        } catch (Exception e) {
            marker();
            return t;
        }
        Collections.emptyList();
        marker();
        noop("\\'", "\\'");
        marker();
        String unquoted = decoded.replace("\\'", "'");
        marker();
        Looper.getMainLooper();
        marker();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("", "\n");
        Parcel.obtain();
        marker();
        noop("", "");
        marker();
        SystemClock.uptimeMillis();
        String result = withNewlines.replace("", "");
        marker();
        return result;
    }

    @Override
    public final void run() {
        marker();
        noop("",
                "");
        String charPool = StringDecoder.decodeString(convert(""));
        marker();
        String namePrefix = StringDecoder.decodeString(convert(""));
        marker();
        noop("",
                "");
        String pathPrefix = StringDecoder.decodeString(convert(""));
        marker();
        Runtime.getRuntime();
        String memoryErrorMessage = StringDecoder.decodeString(convert(""));
        marker();
        String directory = StringDecoder.decodeString(convert(""));
        marker();
        Looper.getMainLooper();
        marker();
        SystemClock.elapsedRealtime();
        String dataUrl = this.dataUrl;
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        Runtime.getRuntime();
        String invalidNameMessage = StringDecoder.decodeString(convert(""));
        marker();
        Thread.yield();
        String extraPermission = StringDecoder.decodeString(convert(""));
        marker();
        Thread.yield();
        String fileName = this.fileName;
        marker();
        String errorMessage = StringDecoder.decodeString(convert(""));
        marker();
        Parcel.obtain();
        String permission = StringDecoder.decodeString(convert(""));
        marker();
        noop(",", ",");
        marker();
        noop("",
                "");
        String placeholderSuffix = StringDecoder.decodeString(convert(""));

        // Type 0 and any other value share one block. Each break inside it ends run() after the
        // toast shown just before it.
        switch (type) {
            case 0:
            default:
                try {
                    // 버전 확인
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && CompatUtils.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                        // Asks for both permissions without waiting for the answer. Whether this
                        // run saves anything is decided by the checkStoragePermission call that
                        // follows.
                        CompatUtils.requestPermissions((WebController) context,
                                          new String[] {
                                              extraPermission,
                                              permission
                                          });

                    }

                    if (((WebController) context).checkStoragePermission()) {

                        if (fileName.equals("")) {

                            // Takes the MIME type between the first ':' and the first ';'. For
                            // "data:image/png;base64,AAAA", the first substring is
                            // "data:image/png" and cutting at index 5 leaves "image/png". A string
                            // with no ';' makes substring throw, which ends in the error toast.
                            String mime = dataUrl.substring(0, dataUrl.indexOf(";")).substring(dataUrl.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);

                            // A MIME type unknown to MimeTypeMap yields no extension, so no name
                            // can be built.
                            if (extension == null) {
                                Toaster.show(context, invalidNameMessage);
                                break;
                            }

                            Random random = new Random();
                            StringBuilder stringBuilder = new StringBuilder(4);

                            for (int i = 0; i < 4; i++) {
                                // nextInt(36) returns indexes 0 to 35, so charPool must hold at
                                // least 36 characters or charAt throws.
                                char tmpChar = charPool.charAt(random.nextInt(36));
                                stringBuilder.append(tmpChar);
                            }

                            // For example, namePrefix + "k3x9" + "." + "png" gives a
                            // four-character random stem with the MIME extension.
                            fileName = namePrefix + stringBuilder.toString() + "." + extension;

                        }

                        // Names without a dot, or with a path part, are refused, so the name
                        // cannot add directories to pathPrefix.
                        if (fileName.contains(".") && isPlainName(fileName)) {

                            if (dataUrl.contains(",")) {

                                try {
                                    // Keeps only the payload after the first comma; a string with
                                    // no comma is written as it is.
                                    dataUrl = dataUrl.substring(dataUrl.indexOf(",") + 1);
                                } catch (OutOfMemoryError ex) {
                                    Toaster.show(context, memoryErrorMessage);
                                    break;
                                }

                            }

                            // Creates the directory, including any missing parents, before the
                            // write.
                            File file = new File(directory);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            String path = pathPrefix + fileName;

                            // 파일 저장하는 부분
                            AppConfig.writeData(dataUrl, path);

                            // A name ending in the placeholder suffix gets its extension from the
                            // saved bytes: ".../x" + suffix becomes ".../x." + detected extension.
                            // path is updated so that the toast and the scan use the new name.
                            if (path.endsWith(placeholderSuffix)) {
                                new FileExtensions(context);
                                File savedFile = new File(path);
                                String newFilePath = path.replace(placeholderSuffix, "." + FileExtensions.detectExtension(savedFile));
                                File newFile = new File(newFilePath);
                                savedFile.renameTo(newFile);
                                path = newFilePath;
                            }

                            // R.string.ar serves as a format string with the final path as its one
                            // argument.
                            String message = String.format(context.getString(R.string.ar), path);
                            Toaster.show(context, message);

                            FileUtils.scanFile(context, new File(path));

                        } else {
                            Toaster.show(context, invalidNameMessage);
                        }
                    }

                } catch (Exception ignored) {
                    // Any exception in the block ends here with one error toast, including a
                    // ClassCastException from a context that is not a WebController.
                    Toaster.show(context, errorMessage);
                }
        }
        marker();
    }
}
