package com.zentaria.iportal.literatureclub.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.richeditor.Utils;

public class RichEditor2 extends WebView {

    private Context context;
    private AttributeSet attrs;
    private String html;

    private OnTextChangeListener textChangeListener;
    private OnDecorationChangeListener decorationChangeListener;
    private OnInitialLoadListener initialLoadListener;

    /**
     * Starts false, so every command sent from the constructor, such as applyGravity's, waits
     * until the editor page has finished loading.
     */
    private boolean pageLoaded = false;

    /**
     * URL prefixes the page navigates to when it reports content (callback) or formatting state
     * (state). Both are matched at index 0 of the raw URL.
     */
    private final static String CALLBACK_SCHEME = "callback://";
   private final static String STATE_SCHEME = "state://";
    /**
     * onPageFinished compares the finished URL against this one, ignoring case, and only a match
     * sets pageLoaded.
     */
    private final static String EDITOR_URL = "file:///android_asset/editor2.html";

    /**
     * Hides both scroll bars, turns on JavaScript (which every command here needs), installs a
     * plain WebChromeClient and the overridable EditorWebViewClient, and then reads
     * android:gravity. It loads no page, so loadPage must be called before any queued command can
     * run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(createWebViewClient());

        applyGravity(context, attrs);
    }

    /**
     * Chains through the two-argument constructor with null attributes, which in turn passes the
     * platform webViewStyle as the default style.
     */
    public RichEditor2(Context context) {
        this(context, null);
        this.context = context;
    }

    public RichEditor2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
        this.context = context;
        this.attrs = attrs;
    }

    /**
     * An empty filterUrl loads the bundled editor page, and any other URL is loaded as given.
     * Unless that URL equals EDITOR_URL, pageLoaded stays false when it finishes and commands keep
     * waiting. filterUrl must not be null, since isEmpty is called on it.
     */
    public void loadPage(String filterUrl) {
        if(filterUrl.isEmpty()){
            this.loadUrl("file:///android_asset/editor2.html");
        }else{
            this.loadUrl(filterUrl);
        }
    }

    /**
     * Called once from the constructor. An override should keep calling the superclass methods,
     * because pageLoaded and the routing of callbacks to listeners live there.
     */
    protected EditorWebViewClient createWebViewClient() {
        return new EditorWebViewClient();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        decorationChangeListener = listener;
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        initialLoadListener = listener;
    }

    private void handleCallback(final String text) {
        html = text.replaceFirst(CALLBACK_SCHEME, "");
        final OnTextChangeListener listener = textChangeListener;
        if (listener != null) {
            listener.onTextChange(html);
        }
    }

    private void handleState(String text) {
        final String prefix = STATE_SCHEME;
        // Upper-casing with Locale.ENGLISH makes the result independent of the device's locale, so
        // names such as ITALIC match on any device.
        String state = text.replaceFirst(prefix, "").toUpperCase(Locale.ENGLISH);
        final List<Type> types = new ArrayList<>();
        for (Type type : Type.values()) {
            if (TextUtils.indexOf(state, type.name()) != -1) {
                types.add(type);
            }
        }
        final OnDecorationChangeListener listener = decorationChangeListener;
        if (listener != null) {
            // The listener gets the upper-cased text and the list of matches, which is empty when
            // nothing matched.
            listener.onDecorationChange(state, types);
        }
    }

    /**
     * Reads android:gravity, defaulting to -1, and turns it into page alignment commands. Only
     * exact single values match. CENTER sends both the vertical and the horizontal centering
     * commands. A combination such as top|left has its own value and matches no case, and neither
     * does the -1 default.
     */
    private void applyGravity(Context context, AttributeSet attrs) {
        int attrsArray[] = {
                android.R.attr.gravity // 0
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        int gravity = ta.getInt(0, -1);
        switch (gravity) {
            case Gravity.TOP:
                runJavascript("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.BOTTOM:
                runJavascript("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.CENTER_VERTICAL:
                runJavascript("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.CENTER_HORIZONTAL:
                runJavascript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER:
                runJavascript("javascript:RE.setVerticalAlign(\"middle\")");
                runJavascript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.LEFT:
                runJavascript("javascript:RE.setTextAlign(\"left\")");
                break;
            case Gravity.RIGHT:
                runJavascript("javascript:RE.setTextAlign(\"right\")");
                break;
        }
        // Obtained TypedArrays are shared, pooled objects, so it is given back once the one value
        // has been read.
        ta.recycle();
    }

    public void setHtml(String contents) {
        // Null becomes an empty document, so the page is cleared rather than given the text null.
        if (contents == null) {
            contents = "";
        }
        // The content is escaped into a single-quoted JavaScript literal. The html field is set
        // right away, even though this script may still be waiting for the page to load.
        runJavascript("javascript:zss_editor.setHTML('" + escapeJsString(contents) + "');");
        html = contents;
    }

    /**
     * Asks the page for its HTML through evaluateJavascript directly, without waiting for
     * pageLoaded, and passes the result, URL-decoded as UTF-8, to edit.setContents. The callback
     * receives the script result in JSON form, so a string result arrives wrapped in quotes, and
     * URLDecoder also turns each plus sign into a space.
     */
    public void getHtml( final AtyLiteratureClubEdit edit){
        evaluateJavascript(" javascript:zss_editor.getHTML()", new ValueCallback(){
            @Override
            public void onReceiveValue(Object value) {
                decodeAndSet((String) value);
            }

            public void decodeAndSet(String value) {
                try {
                    edit.setContents(URLDecoder.decode(value,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setEditorFontColor(int color) {
        // toHexColor drops the alpha byte first, so transparency in the color has no effect.
        runJavascript("javascript:RE.setBaseTextColor('" + toHexColor(color) + "');");
    }

    public void setEditorFontSize(int size) {
        // The size is sent as a CSS pixel length, for example 16 becomes '16px'.
        runJavascript("javascript:RE.setBaseFontSize('" + size + "px');");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Applies the padding both to the WebView itself and, as CSS pixel values, inside the
        // page. For example, (8, 4, 8, 4) sends '8px', '4px', '8px', '4px'.
        super.setPadding(left, top, right, bottom);
        runJavascript("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '"
                + bottom + "px');");
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // still not support RTL.
        this.setPadding(start, top, end, bottom);
    }

    /**
     * Colors the WebView itself; no script is sent to the page.
     */
    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Decodes the resource to a bitmap, encodes it as base64, and recycles the bitmap once it
        // is encoded. The image is then set as the page's background through a PNG data URL. The
        // superclass method is not called, so the view's own background stays the same.
        Bitmap bitmap = Utils.decodeResource(getContext(), resid);
        String base64 = Utils.toBase64(bitmap);
        bitmap.recycle();
        runJavascript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + base64 + ")');");
    }

    @Override
    public void setBackground(Drawable background) {
        // Follows the same data-URL path as setBackgroundResource, starting from a drawable, and
        // again leaves the view's own background unchanged.
        Bitmap bitmap = Utils.toBitmap(background);
        String base64 = Utils.toBase64(bitmap);
        bitmap.recycle();
        runJavascript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + base64 + ")');");
    }

    public void setBackground(String url) {
        // The URL is escaped and placed inside a CSS url(...), which itself sits in a
        // single-quoted JavaScript string.
        runJavascript("javascript:RE.setBackgroundImage('url(" + escapeJsString(url) + ")');");
    }

    public void setEditorWidth(int px) {
        runJavascript("javascript:RE.setWidth('" + px + "px');");
    }

    public void setEditorHeight(int px) {
        runJavascript("javascript:RE.setHeight('" + px + "px');");
    }

    public void setPlaceholder(String placeholder) {
        runJavascript("javascript:RE.setPlaceholder('" + escapeJsString(placeholder) + "');");
    }

    public void setInputEnabled(Boolean inputEnabled) {
        // The Boolean is written into the script as true or false; a null argument is written as
        // null.
        runJavascript("javascript:RE.setInputEnabled(" + inputEnabled + ")");
    }

    public void injectCss(String s) {
        // Builds a self-invoking function that appends a stylesheet link with the escaped href to
        // the document head, and runs it once the page has loaded.
        String injectCssJs = "(function() {"
                + "    var head  = document.getElementsByTagName(\"head\")[0];"
                + "    var link  = document.createElement(\"link\");"
                + "    link.rel  = \"stylesheet\";"
                + "    link.type = \"text/css\";"
                + "    link.href = \"" + escapeJsString(s) +"\";"
                + "    link.media = \"all\";"
                + "    head.appendChild(link);"
                + "}) ();";
        runJavascript("javascript:"+injectCssJs);
    }

    public void undo() {
        runJavascript("javascript:zss_editor.undo();");
    }

    public void redo() {
        runJavascript("javascript:zss_editor.redo();");
    }

    public void setBold() {
        runJavascript("javascript:zss_editor.setBold();");
    }

    public void setItalic() {
        runJavascript("javascript:zss_editor.setItalic();");
    }

    public void setSubscript() {
        runJavascript("javascript:zss_editor.setSubscript();");
    }

    public void setSuperscript() {
        runJavascript("javascript:zss_editor.setSuperscript();");
    }

    public void setStrikeThrough() {
        runJavascript("javascript:zss_editor.setStrikeThrough();");
    }

    public void setUnderline() {
        runJavascript("javascript:zss_editor.setUnderline();");
    }

    public void setTextColor(int color) {
        // prepareInsert is sent before the color, as a separate script. Each of the two waits on
        // pageLoaded independently.
        runJavascript("javascript:RE.prepareInsert();");
        runJavascript("javascript:RE.setTextColor('" + toHexColor(color) + "');");
    }

    public void setTextBackgroundColor(int color) {
        // Uses the same two-step order as setTextColor: prepareInsert first, then the background
        // color.
        runJavascript("javascript:RE.prepareInsert();");
        runJavascript("javascript:RE.setTextBackgroundColor('" + toHexColor(color) + "');");
    }

    public void setFontSize(int fontSize) {
        // Values outside 1 to 7 are only logged, and the command is still sent with the given
        // number.
        if (fontSize > 7 || fontSize < 1) {
            Log.e("RichEditor", "Font size should have a value between 1-7");
        }
        runJavascript("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void removeFormat() {
        runJavascript("javascript:zss_editor.removeFormating();");
    }

    public void setHeading(String heading) {
        runJavascript("javascript:zss_editor.setHeading('" + escapeJsString(heading)+ "');");
    }

    public void setIndent() {
        runJavascript("javascript:RE.setIndent();");
    }

    public void setOutdent() {
        runJavascript("javascript:RE.setOutdent();");
    }

    public void setAlignLeft() {
        runJavascript("javascript:RE.setJustifyLeft();");
    }

    public void setAlignCenter() {
        runJavascript("javascript:RE.setJustifyCenter();");
    }

    public void setAlignRight() {
        runJavascript("javascript:RE.setJustifyRight();");
    }

    public void setBlockquote() {
        runJavascript("javascript:zss_editor.setBlockquote();");
    }

    public void setBullets() {
        runJavascript("javascript:RE.setBullets();");
    }

    public void setNumbers() {
        runJavascript("javascript:RE.setNumbers();");
    }

    public void insertImage(String url, String alt) {
        // Both arguments are escaped, so quotes or newlines in a URL or alt text stay inside their
        // string literals.
        runJavascript("javascript:zss_editor.insertImage('" + escapeJsString(url) + "', '" + escapeJsString(alt) + "');");
    }

    public void insertImageWithAlt(String url, String alt, String imageNodeIdentifier) {
        // The identifier passed here is the same string that replaceLocalImageWithRemoteImage and
        // setProgerssOnImage take as their first argument.
        runJavascript("javascript:zss_editor.insertImage('" + escapeJsString(url) + "', '" + escapeJsString(alt) + "', '" + escapeJsString(imageNodeIdentifier) + "');");
    }

    public void replaceLocalImageWithRemoteImage(String imageNodeIdentifier, String remoteURL) {
        runJavascript("javascript:zss_editor.replaceLocalImageWithRemoteImage('" + escapeJsString(imageNodeIdentifier) + "', '" + escapeJsString(remoteURL) + "');");
    }

    public void setProgerssOnImage(String imageNodeIdentifier, int progress) {
        // The progress is sent as a quoted string, for example 40 becomes '40'.
        runJavascript("javascript:zss_editor.setProgressOnImage('" + escapeJsString(imageNodeIdentifier) + "', '" + progress + "');");
    }

    public void setIsMark() {
        runJavascript("javascript:Maleskine.setMarkdownMode();");
    }

    public void insertLink(String href, String title) {
        // prepareInsert is sent first as its own script, followed by the link with its escaped
        // href and title.
        runJavascript("javascript:zss_editor.prepareInsert();");
        runJavascript("javascript:zss_editor.insertLink('" + escapeJsString(href) + "', '" + escapeJsString(title) + "');");
    }

    public void setHorizontalRule() {
        runJavascript("javascript:zss_editor.setHorizontalRule();");
    }

    public void insertTodo() {
        runJavascript("javascript:RE.prepareInsert();");
        // prepareInsert is sent first, then the to-do command with the value from
        // Utils.getCurrentTime.
        runJavascript("javascript:RE.setTodo('" + Utils.getCurrentTime() + "');");
    }

    public void focusEditor() {
        // Android focus is requested for the view at once, while the page's focus command waits
        // for pageLoaded like every other command.
        requestFocus();
        runJavascript("javascript:RE.focus();");
    }

    public void blurEditor() {
        runJavascript("javascript:RE.blurFocus();");
    }

    /**
     * Masks off the alpha byte and formats six upper-case hex digits. For example, 0xFF336699
     * gives #336699 and 0x80FF0000 gives #FF0000.
     */
    private String toHexColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        // Starts with 16 characters of spare room, because each escape makes the output longer
        // than the input.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>' || c == '%' || c == '&') {
                        sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Runs the script at once if the editor page has loaded. Otherwise it reposts itself on the
     * view's message queue every 100 ms and checks again, with no limit on retries. This way a
     * command given before loadPage still runs once the editor page finishes.
     */
    protected void runJavascript(final String script) {
        if (pageLoaded) {
            executeScript(script);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    runJavascript(script);
                }
            }, 100);
        }
    }

    /**
     * Removes three named JavaScript interfaces from the WebView before each script. On API 19 and
     * later the script is evaluated with no result callback, and older versions load it as a
     * javascript: URL. loadUrl needs the javascript: prefix that each command carries; under
     * evaluateJavascript the prefix is read as a statement label and has no effect.
     */
    private void executeScript(String script) {
        removeJavascriptInterface("searchBoxJavaBridge_");
        // Remove all exposed local java objects with this name   
        removeJavascriptInterface("accessibility");
        // Remove all exposed local java objects with this name   
        removeJavascriptInterface("accessibilityTraversal");
        // Remove all exposed local java objects with this name
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl(script);
        }
    }

    /**
     * Meant to be called from page JavaScript, and such calls arrive off the main thread, so the
     * resizing is posted to the UI thread. measure(0, 0) measures with unspecified width and
     * height, and the measured height becomes the layout height. The view must already have layout
     * params, so it has to be attached to a parent by then.
     */
    @JavascriptInterface
    public void onGetWebContentHeight() {
        post(new Runnable() {
            @Override
            public void run() {
                measure(0, 0);
                int measuredHeight = getMeasuredHeight();
                Log.i("zzz", "measuredHeight=" + measuredHeight);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = measuredHeight;
                setLayoutParams(params);
            }
        });
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Receives the upper-cased state text and the Type values found in it.
     */
    public interface OnDecorationChangeListener {
        void onDecorationChange(String text, List<Type> types);
    }

    /**
     * Called after every finished page load with whether that page was the editor page, so it can
     * fire more than once.
     */
    public interface OnInitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    /**
     * The state text is searched for each constant's name exactly as it is spelled here. Their
     * order only sets the order of the list passed to the decoration listener.
     */
    public enum Type {
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6,
        ORDEREDLIST,
        UNORDEREDLIST,
        JUSTIFYCENTER,
        JUSTIFYFULL,
        JUSTUFYLEFT,
        JUSTIFYRIGHT,
    }

    protected class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Recomputed on every finished load, so after navigating away from the editor page,
            // new commands wait again.
            pageLoaded = url.equalsIgnoreCase(EDITOR_URL);
            if (initialLoadListener != null) {
                initialLoadListener.onInitialLoad(pageLoaded);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix is tested on the raw URL, but the handlers receive the UTF-8 decoded
            // form. If decoding fails, false is returned and the WebView loads the URL itself. Any
            // URL without either prefix goes to the default handling.
            String decode;
            try {
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // No handling
                return false;
            }

            if (TextUtils.indexOf(url, CALLBACK_SCHEME) == 0) {
                handleCallback(decode);
                return true;
            } else if (TextUtils.indexOf(url, STATE_SCHEME) == 0) {
                handleState(decode);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
