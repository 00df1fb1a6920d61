package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells a file's extension from the signature in its first bytes.
 */
public final class FileExtensions {
    // extension given when no signature matches
    public static final String FALLBACK = "bin";
    // signature as upper-case hex -> extension
    public static final Map<String, String> signatures = new LinkedHashMap<>();

    public FileExtensions(Context context) {
        signatures.put("89504E47", "png");
        signatures.put("FFD8FF", "jpg");
        signatures.put("47494638", "gif");
        signatures.put("25504446", "pdf");
    }

    public static String detectExtension(File file) {
        byte[] head = new byte[8];
        int read;
        try (FileInputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (IOException e) {
            return FALLBACK;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < read; i++) {
            hex.append(String.format("%02X", head[i]));
        }
        for (Map.Entry<String, String> entry : signatures.entrySet()) {
            if (hex.toString().startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return FALLBACK;
    }
}
