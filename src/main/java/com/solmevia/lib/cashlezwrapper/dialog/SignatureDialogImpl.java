/*
 * Shows a signature pad in a dialog that the back key cannot close. When something has been drawn,
 * the save button hides the buttons behind a progress bar. A worker thread then hands the trimmed
 * SVG to the listener and dismisses the dialog. The widget fields are filled by initializeLayout
 * during onCreate, which the first show triggers, so they must not be used before then.
 */
package com.solmevia.lib.cashlezwrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.util.WidgetUtils;
import com.prirerio.android.sdk.signaturepad.views.OnSignedListener;
import com.prirerio.android.sdk.signaturepad.views.SignaturePad;

import java.net.HttpURLConnection;
import java.util.List;

public class SignatureDialogImpl extends Dialog implements
        SignatureDialog,
        OnSignedListener,
        View.OnClickListener
{
    /**
     * Set by openDialog and called from the worker thread through sendCapture, not from the main
     * thread.
     */
    public OnCaptureSignatureListener mListener;
    public Context mContext;
    public SignaturePad mSignature;
    public Button mSave;
    public Button mClear;
    public ProgressBar mProgress;
    public View mDivider;

    public SignatureDialogImpl(final Context context, final int theme){
        super(context, theme);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeLayout();
        initializeListener();

        toggleWidget(true);
    }

    @Override
    public void openDialog(final OnCaptureSignatureListener listener){
        mListener = listener;

        // show runs onCreate the first time, so the widget fields exist before toggleWidget is
        // called below.
        show();
        // A dialog opened again after a capture shows its buttons again.
        toggleWidget(true);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored so the dialog stays open
    }

    /**
     * The pad events need no handling, because only the save button starts a capture.
     */
    @Override
    public void onStartSigning() {

    }

    @Override
    public void onSigned() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onClick(final View view) {
        // Clicks are routed by view id, and other ids are ignored.
        if(view.getId() == R.id.btn_signature_save){
            saveSignature();
        }else if(view.getId() == R.id.btn_signature_clear){
            clearSignature();
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    public final void initializeLayout(){
        // This must run before initializeListener, which calls methods on the views found here.
        setContentView(R.layout.dialog_signature);

        mSignature = (SignaturePad) findViewById(R.id.sgn_signature_pad);
        mSave = (Button) findViewById(R.id.btn_signature_save);
        mClear = (Button) findViewById(R.id.btn_signature_clear);
        mProgress = (ProgressBar) findViewById(R.id.pgb_signature_progress);
        mDivider = findViewById(R.id.viw_signature_divider);

        this.setTitle(mContext.getResources().getString(R.string.title_signature));
    }

    public final void initializeListener(){
        mSignature.setOnSignedListener(this);

        mSave.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    /**
     * Passing true shows the divider and both buttons and hides the progress bar; passing false
     * swaps them while a save is running.
     */
    public final void toggleWidget(final boolean show){
        WidgetUtils.showWidget(mDivider, show);
        WidgetUtils.showWidget(mSave, show);
        WidgetUtils.showWidget(mClear, show);
        WidgetUtils.showWidget(mProgress, !show);
    }

    public final void saveSignature(){
        // An empty pad makes save do nothing, and the buttons stay visible.
        if(!mSignature.isEmpty()){
            toggleWidget(false);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Trimming, SVG building and the listener callback in sendCapture all run on
                    // this worker thread.
                    String signature = mSignature.getTrimmedSignatureSvg();
                    sendCapture(signature);
                }
            };

            Thread worker = new Thread(runnable);
            worker.start();
        }
    }

    public final void clearSignature(){
        mSignature.clear();
    }

    /**
     * Non-empty SVG is reported as HTTP 200 with success true, and empty SVG as HTTP 500 with
     * success false. The dialog is dismissed in both cases; openDialog shows the buttons again.
     */
    public final void sendCapture(final String signature) {
        // TextUtils.isEmpty also treats null as empty, so a null SVG takes the error path and
        // carries null as its data.
        if(!TextUtils.isEmpty(signature)){
            Response response = new Response(HttpURLConnection.HTTP_OK
                    , ""
                    , mContext.getResources().getString(R.string.capture_signature_valid)
                    , signature
                    , true);
            mListener.onCaptureSuccess(response);
        }else{
            Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR
                    , ""
                    , mContext.getResources().getString(R.string.capture_signature_invalid)
                    , signature
                    , false);
            mListener.onCaptureError(response);
        }

        dismiss();
    }
}
