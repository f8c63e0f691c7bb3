package com.welrito.cameo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Class that manages a text field
 *
 */
public class OCCTextField {
    /**
     * These statics hold the latest instance's activity, handler and layout, so the static native*
     * calls always reach the most recently constructed field manager.
     */
    protected static Cocos2dxActivity mActivity;
    protected static RelativeLayout.LayoutParams layoutParams;
    protected static String currentValue;
    protected static Handler mHandler;
    private static RelativeLayout mLayout;

    protected EditText txt;
    protected String defaultValue;
    protected int gType;
    protected int fieldId;
    protected int _itemWidth,  _itemHeight;
    protected int _width, _height;
    private Button btn;
    private EditText edittext;
    private Context context;

    /**
     * Constructor
     *
     * @param act
     * @param width
     * @param height
     */
    public OCCTextField(Cocos2dxActivity act, int width, int height) {
        _width = width;
        _height = height;
        mActivity = act;
        context = act;
        mLayout = new RelativeLayout(act);
        act.addContentView(mLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // mHandler is still null here, so the native side must not call any native* method before
        // this constructor returns.
        this.initJNI(new WeakReference<OCCTextField>(this));
        // Built with no Looper, so messages run on the constructing thread; handleMessage creates
        // and edits views, so the constructor must run on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The codes 1 to 6 must match the what values set by nativeInit,
                // nativeSetPosition, nativeSetVisible, nativeGetString, nativeSetString and
                // nativeOpenDialog.
                switch (msg.what) {
                    case 1:
                        InitMessage initMsg = (InitMessage) msg.obj;
                        OCCTextField.this.init(initMsg.id, initMsg.width, initMsg.height, initMsg.x, initMsg.y);
                        break;
                    case 2:
                        SetPositionMessage posMsg = (SetPositionMessage) msg.obj;
                        OCCTextField.this.setPosition(posMsg.id, posMsg.x, posMsg.y);
                        break;
                    case 3:
                        SetVisibleMessage visMsg = (SetVisibleMessage) msg.obj;
                        OCCTextField.this.setVisible(visMsg.id, visMsg.visible);
                        break;
                    case 4:
                        GetStringMessage getMsg = (GetStringMessage) msg.obj;
                        OCCTextField.this.getString(getMsg.id);
                        break;
                    case 5:
                        SetStringMessage setMsg = (SetStringMessage) msg.obj;
                        OCCTextField.this.setString(setMsg.id, setMsg.value);
                        break;
                    case 6:
                        OpenDialogMessage opdMsg = (OpenDialogMessage) msg.obj;
                        OCCTextField.this.openDialog(opdMsg.id, opdMsg.value, opdMsg.cValue,
                                opdMsg.dValue, opdMsg.type, opdMsg.maxLength);
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * Effectively init a text field
     *
     * @param id
     * @param width
     * @param height
     * @param x
     * @param y
     */
    public static void nativeInit(int id, int width, int height, int x, int y) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = new InitMessage(id, width, height, x, y);
        mHandler.sendMessage(msg);
    }

    /**
     * Actual init method
     *
     * @param id
     * @param width
     * @param height
     * @param x
     * @param y
     */
    @SuppressWarnings("deprecation")
    public void init(int id, int width, int height, int x, int y) {

        this._itemWidth = width;
        this._itemHeight = height;

        if (txt != null) {
            txt = null;
        }
        txt = new EditText(mActivity);
        txt.setGravity(Gravity.CENTER);

        txt.setBackgroundColor(Color.TRANSPARENT);

        // Font size scales with screen height against a 1024 px base: a 768 px height gives 52 *
        // 0.75 = 39 px, and the fraction is truncated.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (52 * ((double) _height / 1024)));
        txt.setSingleLine();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txt.setLayoutParams(layoutParams);
        // Turns a centre point with a bottom-up y into top-left margins: x=200, y=300, item
        // 100x40, height 768 gives left 150 and top 768 - 20 - 300 = 448.
        layoutParams.setMargins(x - _itemWidth / 2, _height - _itemHeight / 2 - y, 0, 0);
        // All later lookups use findViewById with this id, so each field needs a distinct id and
        // must be initialised before any other call names it.
        txt.setId(id);
        txt.setWidth(width);
        txt.setHeight(height);

        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "font/BebasNeue.ttf");
        txt.setTypeface(font);

        txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mLayout.addView(txt);
    }

    /**
     * Shows/hides a text field
     *
     * @param id
     * @param visible
     */
    public static void nativeSetVisible(int id, boolean visible) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = new SetVisibleMessage(id, visible);
        mHandler.sendMessage(msg);
    }

    /**
     * Actual implementation for hide/show text field
     *
     * @param id
     * @param visible
     */
    public void setVisible(int id, boolean visible) {
        // findViewById returns null for an id that no init call has set, and the next line then
        // throws.
        EditText mEdit = mActivity.findViewById(id);
        if (visible) {
            mEdit.setVisibility(EditText.VISIBLE);
        } else {
            // INVISIBLE hides the field but keeps its space in the layout.
            mEdit.setVisibility(EditText.INVISIBLE);
        }
    }

    /**
     * Gets String text for a text field
     *
     * @param id
     * @return
     */
    public static String nativeGetString(int id) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = new GetStringMessage(id);
        // getString stores the text in currentValue, which the task reads on the UI thread before
        // another lookup can set it: run it now on the UI thread, or post it there and wait.
        FutureTask<String> task = new FutureTask<String>(() -> {
            mHandler.handleMessage(msg);
            return currentValue;
        });
        if (mHandler.getLooper().isCurrentThread()) {
            task.run();
        } else {
            mHandler.post(task);
        }
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Actual implementation for getting String value of a text field
     *
     * @param id
     * @return
     */
    public String getString(int id) {
        EditText mEdit = mActivity.findViewById(id);
        // Stores the text in currentValue, which nativeGetString returns once this has run.
        currentValue = mEdit.getText().toString();
        return mEdit.getText().toString();
    }

    /**
     * Sets a String text for the text field
     *
     * @param id
     * @param value
     */
    public static void nativeSetString(int id, String value) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = new SetStringMessage(id, value);
        mHandler.sendMessage(msg);
    }

    /**
     * Sets String text value for text field
     *
     * @param id
     * @param value
     */
    public void setString(int id, String value) {
        EditText mEdit = mActivity.findViewById(id);

        mEdit.setText(value);

    }

    /**
     * Sets the position of a text field
     *
     * @param id
     * @param x
     * @param y
     */
    public static void nativeSetPosition(int id, int x, int y) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new SetPositionMessage(id, x, y);
        mHandler.sendMessage(msg);
    }

    /**
     * Moves the text field: a centre point with a bottom-up y, turned into top-left margins as
     * init does, for the field's own width and height
     *
     * @param id
     * @param x
     * @param y
     */
    public void setPosition(int id, int x, int y) {
        EditText text = mActivity.findViewById(id);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
        params.setMargins(x - text.getMinWidth() / 2, _height - text.getMinHeight() / 2 - y, 0, 0);
        text.setLayoutParams(params);
    }

    /**
     * Shows native dialog box
     *
     * @param id
     * @param title
     * @param cValue
     * @param dValue
     * @param type
     * @param maxLength
     */
    public static void nativeOpenDialog(int id, String title, String cValue,
                                        String dValue, int type, int maxLength) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = new OpenDialogMessage(id, title, cValue, dValue, type,
                maxLength);
        mHandler.sendMessage(msg);
    }

    /**
     * show output to the user after message dialog box display
     *
     * @param idd
     * @param title
     * @param cValue
     * @param dValue
     * @param type
     * @param maxLength
     */
    public void openDialog(int idd, String title, String cValue,
                           String dValue, int type, int maxLength) {
        this.fieldId = idd;
        // The click handlers read this copy, so each dialog sends its result for its own id.
        final int fieldId = idd;
        defaultValue = dValue;
        gType = type;
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView
                .findViewById(R.id.editTextDialogUserInput);
        final TextView userMessage = promptsView
                .findViewById(R.id.textView1);
        userMessage.setText(title);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // pass the user input to the native side
                                if (userInput.getText().toString().length() > 0) {
                                    String value = userInput.getText()
                                            .toString();
                                    // Ids 1000 to 1004 go to setCocosPlaceHolder and 1005 to 1007
                                    // to setCocosPlaceHolderCameo; any other id is not sent to the
                                    // native side.
                                    if ((fieldId >= 1000) && (fieldId <= 1004)) {
                                        setCocosPlaceHolder(fieldId, value);
                                    }
                                    if ((fieldId >= 1005) && (fieldId <= 1007)) {
                                        setCocosPlaceHolderCameo(fieldId, value);
                                    }
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel clears the native placeholder only when the box is empty;
                                // text left in the box is not sent.
                                if (userInput.getText().toString().length() == 0) {
                                    if ((fieldId >= 1000) && (fieldId <= 1004)) {
                                        setCocosPlaceHolder(fieldId, "");
                                    }
                                    if ((fieldId >= 1005) && (fieldId <= 1007)) {
                                        setCocosPlaceHolderCameo(fieldId, "");
                                    }
                                }
                                InputMethodManager inputManager = (InputMethodManager)
                                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(
                                        mActivity.getCurrentFocus().getWindowToken(), 0);
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // mask the input for password fields
        if (type == 1) {
            userInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            userInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        userInput.setText(cValue);
        // Places the cursor after the prefilled text.
        userInput.setSelection(userInput.getText().length());
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        // The filter is set after setText, so it limits only later edits and not cValue.
        userInput.setFilters(filterArray);
        // Opens the soft keyboard together with the dialog.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // show it
        alertDialog.show();
    }

    /**
     * Sets placeholder for community account fields
     *
     * @param id
     * @param sValue
     */
    private static native void setCocosPlaceHolder(int id, String sValue);

    /**
     * Sets placeholder for cameoids
     *
     * @param id
     * @param sValue
     */
    private static native void setCocosPlaceHolderCameo(int id, String sValue);

    /**
     * JNI C++ bridge
     *
     * @param weakReference
     */
    private native void initJNI(Object weakReference);

    /**
     * Carries the nativeOpenDialog arguments to the UI thread; value holds the dialog title.
     */
    public static class OpenDialogMessage {
        public int id;
        public String value;
        public String cValue;
        public String dValue;
        public int type;
        public int maxLength;

        public OpenDialogMessage(int id, String value, String cValue, String dValue, int type, int maxLength) {
            this.id = id;
            this.value = value;
            this.cValue = cValue;
            this.dValue = dValue;
            this.type = type;
            this.maxLength = maxLength;
        }
    }

    /**
     * Carries the nativeSetString arguments to the UI thread.
     */
    public static class SetStringMessage {
        public int id;
        public String value;

        public SetStringMessage(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Carries the nativeGetString id to the UI thread.
     */
    public static class GetStringMessage {
        public int id;

        public GetStringMessage(int id) {
            this.id = id;
        }
    }

    /**
     * Carries the nativeSetVisible arguments to the UI thread.
     */
    public static class SetVisibleMessage {
        public int id;
        public boolean visible;

        public SetVisibleMessage(int id, boolean visible) {
            this.id = id;
            this.visible = visible;
        }
    }

    /**
     * Carries the nativeSetPosition arguments to the UI thread.
     */
    public static class SetPositionMessage {
        public int id;
        public int x;
        public int y;

        public SetPositionMessage(int id, int x, int y) {
            this.id = id;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Carries the nativeInit arguments to the UI thread.
     */
    public static class InitMessage {
        public int id;
        public int width;
        public int height;
        public int x;
        public int y;

        public InitMessage(int id, int width, int height, int x, int y) {
            this.id = id;
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
        }
    }

}
