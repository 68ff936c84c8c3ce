/*
 * Lets the user compose a post with a title, body text and photos, then submits it to the server.
 * Photos come from the camera (request code 1) or a document picker (request code 2). Their local
 * file paths collect in bitmapUrls, which the grid adapter displays; tapping the cell after the
 * last photo opens the chooser popup. Publishing encodes every decodable photo as JPEG Base64,
 * joins them with "|" and posts them as the raw body next to form parameters, with a progress
 * dialog shown until a callback arrives. photoPath links takePhoto to onActivityResult and is kept
 * across activity recreation through the saved instance state.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgFullImage;
import com.zentaria.iportal.livingcircle.adapter.PhotoGridAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.TakePhotoPopWindow;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMomentsActivity extends AtyBase {
    private static final String TAG = "PostMomentsActivity";
    private EditText et_inform_title, et_inform_content;
    private RecyclerView rv_photos;
    private TakePhotoPopWindow popWindow;
    /**
     * Absolute path of the latest camera target or picked file. takePhoto sets it before the
     * camera starts and onActivityResult reads it afterwards, so it is saved and restored with the
     * instance state.
     */
    private String photoPath;
    private Context context;
    private PhotoGridAdapter adapter;
    /**
     * The same list instance is handed to PhotoGridAdapter, so any change here must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private List<String> bitmapUrls;
    private ProgressDialog progressDialog;
    private TextView tv_publish, tv_title_count, tv_content_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_publish);
        initWidget();
        // Restores the camera target path if the activity was recreated while the camera app was
        // in front; without it the camera result could not be found.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private void initWidget() {
        context = this;
        et_inform_title = (EditText) findViewById(R.id.et_inform_title);
        et_inform_content = (EditText) findViewById(R.id.et_inform_content);
        rv_photos = (RecyclerView) findViewById(R.id.rv_photos);
        tv_publish = (TextView) findViewById(R.id.tv_name_suspend);
        tv_title_count = (TextView) findViewById(R.id.tv_title_count);
        tv_content_count = (TextView) findViewById(R.id.tv_content_count);
        tv_publish.setText("发布");
        tv_publish.setVisibility(View.VISIBLE);
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Disabled before publish so a second tap cannot start a second request;
            	// hideProgressDialog, or publish's empty-content branch, enables it again.
            	tv_publish.setClickable(false);
                publish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_photos.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));

        bitmapUrls = new ArrayList<>();
        adapter = new PhotoGridAdapter(this, bitmapUrls);
        adapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View view, int position) {
                // the cell after the last photo is the "add photo" cell
                if (position == bitmapUrls.size()) {
                    showPopWindow();
                } else {
                	// Any other position previews that photo full screen from its local path.
                	Bundle bundle=new Bundle();
                	bundle.putString("bitmapPath", bitmapUrls.get(position));
                	bundle.putString("type", "local");
                	FrgFullImage.getInstance(context, bundle).show(getFragmentManager(), "1");
                }
            }
        });
        rv_photos.setAdapter(adapter);
        countText();
    }

	/**
	 * Both watchers use the same scheme, with a limit of 30 for the title and 500 for the content.
	 * Text over the limit is cut to the limit plus "...", and the counter shows the limit. Calling
	 * setText inside onTextChanged runs the watcher again. For the title that second pass sees
	 * exactly 33 characters ending in "...", which only sets the counter, so the recursion stops.
	 */
	private void countText() {
		et_inform_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String textString=et_inform_title.getText().toString();
				int index=et_inform_title.getSelectionStart();
				if (textString.length()<=30)
				{
					tv_title_count.setText(""+textString.length());
				}
				else if (textString.endsWith("..."))
				{
					// Example: typing "a" after a truncated 33-character title gives 34 characters
					// not ending in dots, so the final branch cuts it back to 30 plus "...". A 31-
					// or 32-character text ending in "..." instead loses those three dots.
					if (textString.length()>33)
					{
						ToastUtils.showToast(PostMomentsActivity.this, "最多输入30个字");
						et_inform_title.setText(textString.substring(0, 30)+ "...");
						tv_title_count.setText("30");
					}
					else if (textString.length()<33) {
						et_inform_title.setText(textString.substring(0, textString.length()-3));
						tv_title_count.setText(""+et_inform_title.getText().toString().length());
					}
					else {
						tv_title_count.setText("30");
					}
				}
				else if (textString.endsWith(".."))
				{
					// Deleting one dot from the 33-character form leaves 32 characters ending in
					// "..", so the else branch drops both dots and leaves the 30 real characters.
					if (textString.length()>32)
					{
						ToastUtils.showToast(PostMomentsActivity.this, "最多输入30个字");
						et_inform_title.setText(textString.substring(0, 30)+ "...");
						tv_title_count.setText("30");
					}
					else {
						et_inform_title.setText(textString.substring(0, textString.length()-2));
						tv_title_count.setText(""+et_inform_title.getText().toString().length());
					}
				}
				else
				{
					ToastUtils.showToast(PostMomentsActivity.this, "最多输入30个字");
					et_inform_title.setText(textString.substring(0, 30)+ "...");
					tv_title_count.setText("30");
				}
				// Put back the cursor position from before setText, clamped to the new length,
				// because setSelection throws when the index is past the end of the text.
				if (index>et_inform_title.getText().toString().length())
				{
					index=et_inform_title.getText().toString().length();
				}
				et_inform_title.setSelection(index);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same truncation rules as the title watcher, at 500 characters with the 503- and
		// 502-character marker cases.
		et_inform_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String textString=et_inform_content.getText().toString();
				int index=et_inform_content.getSelectionStart();
				if (textString.length()<=500)
				{
					tv_content_count.setText(""+textString.length());
				}
				else if (textString.endsWith("..."))
				{
					if (textString.length()>503)
					{
						ToastUtils.showToast(PostMomentsActivity.this, "最多输入500个字");
						et_inform_content.setText(textString.substring(0, 500)+"...");
						tv_content_count.setText("500");
					}
					else if (textString.length()<503) {
						et_inform_content.setText(textString.substring(0, textString.length()-3));
						tv_content_count.setText(""+et_inform_content.getText().toString().length());
					}
					else {
						tv_content_count.setText("500");
					}

				}
				else if (textString.endsWith(".."))
				{
					if (textString.length()>502)
					{
						ToastUtils.showToast(PostMomentsActivity.this, "最多输入500个字");
						et_inform_content.setText(textString.substring(0, 500)+"...");
						tv_content_count.setText("500");
					}
					else {
						et_inform_content.setText(textString.substring(0, textString.length()-2));
						tv_content_count.setText(""+et_inform_content.getText().toString().length());
					}
				}
				else
				{
					ToastUtils.showToast(PostMomentsActivity.this, "最多输入500个字");
					et_inform_content.setText(textString.substring(0, 500)+"...");
					tv_content_count.setText("500");
				}
				if (index>et_inform_content.getText().toString().length())
				{
					index=et_inform_content.getText().toString().length();
				}
				et_inform_content.setSelection(index);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void showPopWindow() {
        // The popup is created once and reused; the listener is attached again on each call, and
        // the last one set wins.
        if (popWindow == null) {
            popWindow = new TakePhotoPopWindow(context);
        }
        popWindow.setPhotoChoiceListener(new TakePhotoPopWindow.PhotoChoiceListener() {
            @Override
            public void onTakePicture() {
                takePhoto();
            }

            @Override
            public void onPickPicture() {
                pickPhoto();
            }
        });
        // Anchored to the bottom of the root view R.id.main.
        popWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 从相册获取照片
     */
    private void pickPhoto() {
    	// Without storage permission this only asks for it. Request code 2 brings the result back
    	// to case 2 of onRequestPermissionsResult, which calls pickPhoto again on grant.
    	if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    	{
    		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}
		else
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent();
			// Below KitKat the generic GET_CONTENT picker is used; from KitKat on, OPEN_DOCUMENT
			// is used with the openable category and the extra flags.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.putExtra("crop", "true");
				intent.putExtra("scale", "true");
				intent.putExtra("scaleUpIfNeeded", true);
			}
			intent.setType("image/*");
			// The result arrives in onActivityResult under request code 2.
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
		}
		}
    }

    private String cache_path = AppContants.AppDirs.CACHE_DIR;
    private void takePhoto() {
        // The file name is a 14-digit timestamp down to the second, followed by the user id and
        // ".jpg", inside the cache directory.
        String currentDate = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(),
                "yyyyMMddHHmmss");
        String photoName = currentDate + App.getInstance().getUserId() + ".jpg";
        File photo = new File(cache_path, photoName);
        photoPath = photo.getAbsolutePath();
        // Any old file with the same name is removed and an empty one is created for the camera to
        // write into. A failure to create it is only logged.
        if (photo.exists()) {
            photo.delete();
        }
        try {
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri photoUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(photo);
        } else {
            photoUri = FileProvider.getUriForFile(this, "com.zentaria.iportalandroidspeed.camera.fileprovider", photo);
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The camera writes to EXTRA_OUTPUT, so the result intent carries no data and
        // onActivityResult reads photoPath instead.
        startActivityForResult(takePictureIntent, 1);
    }

    /**
     * Only the content is required; the title may be empty. Each photo path is decoded with 480
     * and 800 as the target size, and paths that are empty or fail to decode are skipped without
     * an error.
     */
    private void publish() {
        String title = et_inform_title.getText().toString();
        String content = et_inform_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            StringBuilder builder = new StringBuilder("");
            for (String url : bitmapUrls) {
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(url, 480, 800);
                    if (bitmap != null) {
                        String encode = AppUtil.bitmapToJpegBase64(bitmap);
                        builder.append(encode).append("|");
                    }
                }
            }
            // Removes the trailing separator, so two photos give "A|B" rather than "A|B|". The
            // length check keeps deleteCharAt off an empty builder when no photo decoded.
            if (bitmapUrls.size() > 0 && builder.length() > 0) {
                builder.deleteCharAt(builder.toString().length() - 1);
            }
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", "Posts-SubmitPost");
            params.put("AccountId", App.getUid());
            params.put("Subject", title);
            params.put("Content", content);
            // The form parameters go as request params and the joined Base64 images as the raw
            // body. Each of the three callbacks hides the progress dialog, which also enables the
            // publish button again.
            RestClient.builder()
                    .params(params)
                    .raw(builder.toString())
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideProgressDialog();
                            // The "result" part of the response is parsed. If it is not valid JSON
                            // or lacks a key, parseJsonObj stays null and no message is shown.
                            CommonResult parseJsonObj = null;
                            try {
                                parseJsonObj = parseJsonObj(new JSONObject(AppUtil.getResultField(response)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (parseJsonObj != null) {
                                // On success the result is set to RESULT_OK and the form is
                                // cleared, but the activity stays open for another post.
                                if ("1".equals(parseJsonObj.getIsOk())) {
                                    Toast.makeText(context, "发布成功~~", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    resetDataAndUI();
                                } else {
                                    Toast.makeText(context, parseJsonObj.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideProgressDialog();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideProgressDialog();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();

            // Shown after post() has been issued; the callbacks dismiss it.
            showProgressDialog();
        } else {
            ToastUtils.showToast(this, "难道你就不想说点儿什么吗？~~");
            tv_publish.setClickable(true);
        }
    }

    /**
     * Clearing the fields runs both text watchers with empty text, which resets the counters to 0.
     */
    private void resetDataAndUI() {
        bitmapUrls.clear();
        et_inform_title.setText("");
        et_inform_content.setText("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null for a null object or when "IsOK" or "Msg" is missing, since getString throws
     * for absent keys.
     */
    private CommonResult parseJsonObj(JSONObject jsonObject) {
        CommonResult commonResult = null;
        if (jsonObject != null) {
            commonResult = new CommonResult();
            try {
                commonResult.setIsOk(jsonObject.getString("IsOK"));
                commonResult.setMsg(jsonObject.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return commonResult;
    }

    private void showProgressDialog() {
        // Created lazily and reused; the isShowing check avoids calling show twice on the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
    	tv_publish.setClickable(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Decodes at one eighth of each dimension, so a 4000x3000 photo becomes 500x375.
				// It is then rotated by its stored orientation and written back over the same
				// file, so the saved photo is small and upright.
				opt.inSampleSize = 8;
				Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapUtils.readPictureDegree(new File(photoPath).getAbsolutePath()), BitmapFactory.decodeFile(photoPath, opt));
				try {
					AppUtil.saveBitmapAsJpeg(bitmap, photoPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				bitmapUrls.add(photoPath);


            } else if (requestCode == 2) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The content URI is resolved to a file path, because the adapter and publish
                    // both work with paths.
                    photoPath = FileUtils2.getPathFromUri(this, uri);
					bitmapUrls.add(photoPath);
                }
            }
            if (!bitmapUrls.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Each request code repeats the action that asked for the permission once it is granted,
     * otherwise it shows a toast; 1 maps to takePhoto and 2 to pickPhoto.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
    	switch (requestCode) {
			case 1:
				if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
				{
					takePhoto();
				}
				else
				{
					Toast.makeText(context, "你拒绝了获取相机的权限，请开启该权限", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
				{
					pickPhoto();
				}
				else
				{
					Toast.makeText(context, "你拒绝了获取相册的权限，请开启该权限", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
    }

}
