/*
 * Saves and loads objects as JSON text in files in the app's private internal storage. loadObject
 * reads through readFile and parses with Gson; writeObject serializes with Gson and hands the text
 * to writeFile. Both sides use the same snake_case field naming, so a written object reads back
 * under the same keys. A missing file, a read error or malformed JSON comes back as null, and
 * write errors are only printed.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class JsonFileStore {

    public static <T> T loadObject(Context context, String config, Class<T> configClass) {
        if (context == null) {
            return null;
        }
        String fileContent = readFile(context, config);
        if (fileContent == null) {
            return null;
        }
        T result = null;
        // Fields without @SerializedName map to snake_case keys, e.g. adExpireTime to
        // ad_expire_time; annotated fields keep their given names.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try {
            result = gson.fromJson(fileContent, configClass);
        } catch (com.google.gson.JsonSyntaxException exception) {
            // Only malformed JSON is caught here; it gives null, the same result as a missing
            // file.
            return null;
        }
        return result;
    }

    public @Nullable
    static String readFile(Context context, String config) {
        try {
            InputStream inputstream = context.openFileInput(config);
            String ret = "";
            StringBuilder stringBuilder = new StringBuilder();
            if (inputstream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputstream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // readLine drops line terminators, so the returned text is the file's lines joined
                // with no separators.
                while ((ret = bufferedReader.readLine()) != null) {
                    stringBuilder.append(ret);
                }
                inputstream.close();
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Log.e("SerializeObject", "FileNot Found in ReadSettings filename = " + config);
        } catch (IOException e) {
            Log.e("SerializeObject", "IO Error in ReadSettings filename = " + config);
        }

        return null;
    }

    public static void writeObject(Context context, String config, Object object) {
        if (context == null) {
            return;
        }
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        String json = gson.toJson(object);
        writeFile(context, json, config);
    }
    
    public static void writeFile(Context context, String content, String config) {
        FileOutputStream out = null;
        OutputStreamWriter outStreamWriter = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name and keeps it readable only by
            // this app.
            out = context.openFileOutput(config, Context.MODE_PRIVATE);
            outStreamWriter = new OutputStreamWriter(out);
            outStreamWriter.write(content);
            outStreamWriter.flush();
        } catch (Exception e) {
            // Errors are printed and not rethrown; the finally block still tries to close both
            // streams.
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer flushes it and closes the underlying stream too; closing out
                // afterwards covers the case where the writer was never created.
                if (outStreamWriter != null) {
                    outStreamWriter.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    } 
}
