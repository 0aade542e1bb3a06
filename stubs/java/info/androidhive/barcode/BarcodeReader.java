/*
 * The fragment has no camera: it builds a dark panel with a note, a text field and a Scan button.
 * The button fires the field's Done action, whose handler wraps any non-empty text into a QR text
 * barcode, clears the field and passes the barcode to onScanned. Unlike the library's camera
 * reader, the other listener methods are never called here.
 */
package info.androidhive.barcode;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * Stand-in for the info.androidhive barcode reader (not served by any registry here): a fragment with no camera. Its text
 * field (android.R.id.edit) takes the code's content, and each entry (Done, or the Scan button) reaches the host's
 * BarcodeReaderListener as a scanned QR code (ignored while scanning is paused).
 */
public class BarcodeReader extends Fragment {

    private BarcodeReaderListener listener;
    private boolean paused;
    private ToneGenerator tone;

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) listener = (BarcodeReaderListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.DKGRAY);
        TextView note = new TextView(context);
        note.setText("No camera scanner in this build: enter the code's content");
        note.setTextColor(Color.WHITE);
        EditText code = new EditText(context);
        code.setId(android.R.id.edit);
        code.setTextColor(Color.WHITE);
        code.setInputType(InputType.TYPE_CLASS_TEXT);
        code.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Button scan = new Button(context);
        scan.setText("Scan");
        scan.setOnClickListener(v -> code.onEditorAction(EditorInfo.IME_ACTION_DONE));
        code.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString();
            if (text.isEmpty() || paused || listener == null) return false;
            Barcode barcode = new Barcode();
            barcode.format = Barcode.QR_CODE;
            barcode.valueFormat = Barcode.TEXT;
            barcode.rawValue = text;
            barcode.displayValue = text;
            v.setText("");
            listener.onScanned(barcode);
            return true;
        });
        root.addView(note);
        root.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scan);
        return root;
    }

    public void playBeep() {
        try {
            if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            tone = null; // no audio output available
        }
    }

    public void pauseScanning() {
        paused = true;
    }

    public void resumeScanning() {
        paused = false;
    }

    @Override
    public void onDestroy() {
        if (tone != null) tone.release();
        super.onDestroy();
    }
}
