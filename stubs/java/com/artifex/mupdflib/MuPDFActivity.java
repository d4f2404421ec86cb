// Stand-in for the MuPDF viewer: instead of rendering, it opens the file its Intent names (the data
// Uri, a plain path or a file: Uri) and shows the file's name, or that the file cannot be opened.
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuPDFActivity extends Activity {

    private static final String TAG = "MuPDFActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameView = new TextView(this);
        nameView.setGravity(Gravity.CENTER);
        setContentView(nameView);

        Uri uri = getIntent().getData();
        String path = uri == null ? null : uri.getPath();
        if (path == null) {
            nameView.setText("无法打开文档");
            return;
        }
        File file = new File(path);
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] head = new byte[5];
                int n = in.read(head);
                Log.d(TAG, "opened " + file + (n == 5 && new String(head, "US-ASCII").equals("%PDF-") ? " (PDF)" : ""));
            } finally {
                in.close();
            }
            nameView.setText(file.getName());
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + file, e);
            nameView.setText(file.getName() + "\n无法打开文档");
        }
    }
}
