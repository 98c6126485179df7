package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class dialog extends Activity {
	private String message = "\nSap Info: \n● Single Package APK (No SAI Needed); \n● Languages: Multi; \n● Supported CPU architecture: None; \n● Supported DPIs: hdpi, xhdpi, xxhdpi, xxxhdpi.\n\n Mod Info:\n ● Premium Feature Unlock.\n ● Ads Removed / Disabled.● Analytics / Crashlytics Disabled.\n ● Receivers and Services Removed / Disabled.\n ● Optimized Graphics / Zipalign.\n ● Removed Debug Information.\n\nMod By SampleModder\n";
	private String title = "NottifyApp - Notifications on AMOLED v1.0.14";
	private String button = "Close";
	private String toast_text = "⏪ SampleModder ⏩";
	private String image_name = "im"; 
	private String setting = ";Тема:1;Цвет фона экрана:#000000;Включить титульный текст:1;Число запусков диалога:1;Включить визуальный счётчик:0;Включить текст:1;Включить картинку:0;Включить сообщение:0;Шрифт:0";
	private String version = "1.2";
	private void GoActivity() {
		String action = getPackageName() + ".StartApp"; 
		startActivity(new Intent(action));
		finish();
	}

	private void showDialog() {
		int viewCount = sp().getInt("view", 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout view = new RelativeLayout(this);
		view.setLayoutParams(fillWidthParams());
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams param = fillWidthParams(); param.leftMargin = sizeUnit() * 2;
		scrollView.setLayoutParams(param);
		TextView text = new TextView(this);
		text.setLayoutParams(fillWidthParams());
		text.setText(message);
		Linkify.addLinks(text, Linkify.ALL);
        Typeface typeface;
        int style;
		switch (getIntSetting(9)) {
			case 0:
                typeface = null;
                style = Typeface.BOLD;
                break;
			case 1:
                typeface = Typeface.MONOSPACE;
                style = Typeface.BOLD;
                break;
			case 2:
                typeface = Typeface.DEFAULT_BOLD;
                style = Typeface.BOLD_ITALIC;
                break;
			case 3:
                typeface = Typeface.SERIF;
                style = Typeface.BOLD;
                break;
			case 4:
                typeface = Typeface.DEFAULT_BOLD;
                style = Typeface.ITALIC;
                break;
            default:
                typeface = null;
                style = Typeface.NORMAL;
		}
		text.setTypeface(typeface, style);
		if (sdkVersion() > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (getIntSetting(1) == 0) {
                text.setTextColor(0xff000000);
            } else {
                text.setTextColor(0xffffffff);
            }
        }
		ImageView image = new ImageView(this);
        int height;
		if (getIntSetting(6) > 0) {
            height = sizeUnit() * 10;
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
                height);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL); imageParams.topMargin = sizeUnit();
		try (InputStream stream = getAssets().open(image_name)) {
			image.setImageDrawable(Drawable.createFromStream(stream, null));
            } catch (Throwable e) {
			e.printStackTrace();
        }
		image.setLayoutParams(imageParams);  
		if (getIntSetting(3) > 0) builder.setTitle(title);
		if (getIntSetting(7) > 0) {
			param.addRule(RelativeLayout.BELOW, 1);
			view.addView(image);
		}   
		if (getIntSetting(6) > 0) {
			image.setId(1);
			scrollView.addView(text);
			view.addView(scrollView);
		}   
		builder.setView(view);    
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override public void onCancel(DialogInterface dialogInterface) {
                    decrementViewCount();
                    GoActivity();
                }
         });
		builder.setPositiveButton(getIntSetting(5) > 0 ? button + " " + viewCount : button, new DialogInterface.OnClickListener() {

                @Override public void onClick(DialogInterface dialogInterface, int which) {
                    decrementViewCount();
                    GoActivity();
                }


            });
		if (viewCount > 0) {
            builder.show();
        } else {
            if (getIntSetting(8) > 0) Toast.makeText(getBaseContext(), toast_text, Toast.LENGTH_SHORT).show();
            GoActivity();
        }
	}
	private void decrementViewCount() {
		SharedPreferences.Editor e = sp().edit();
		int viewCount = sp().getInt("view", 1);
		if (viewCount > 0) {
            viewCount--;
            e.putInt("view", viewCount);
            e.apply();
        }
	}
	private int getIntSetting(int index) {
		return Integer.parseInt(getSetting(index));
	}
	private RelativeLayout.LayoutParams fillWidthParams() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	// Returns the value after the colon of the i-th ';'-separated setting entry
	private String getSetting(int i) {
		String entry = setting.split(";")[i];
		return entry.substring(entry.indexOf(":") + 1);
	}
	private int sdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	private SharedPreferences sp() {
		return getSharedPreferences("dg", MODE_PRIVATE);
	}
	public int sizeUnit() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels, width = dm.widthPixels;
		return (width > height ? height : width) / 4 / 4 / 3;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int theme = getIntSetting(1);
		if (sdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
			if (theme == 0) setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
			else  setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
		} else if (sdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			if (theme == 0) setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
			else setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        } else {
            setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        }
		super.onCreate(savedInstanceState);
		RelativeLayout view = new RelativeLayout(this);
		setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(Color.parseColor(getSetting(2)));
		if (sp().getInt("first", 0) != 1) {
			SharedPreferences.Editor e = sp().edit();
			e.putInt("view", getIntSetting(4));
			e.putInt("first", 1);
			e.apply();
		}
		showDialog();
	}
}
