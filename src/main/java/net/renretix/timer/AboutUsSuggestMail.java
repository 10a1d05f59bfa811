/*
 * Click handler on the AboutUs screen that opens a mail composer for suggestions, with device
 * details in the subject. If no app can take the intent, a short toast is shown instead.
 */
package net.renretix.timer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.renretix.timerbh.R;

final class AboutUsSuggestMail
    implements android.view.View.OnClickListener
{

	final AboutUs aboutUs;

	AboutUsSuggestMail(AboutUs aboutus)
	{
		super();
		aboutUs = aboutus;
	}

	public final void onClick(View v)
	{
		
		try
		{
			//使用系统默认邮箱阅读
			String model = android.os.Build.MODEL; // 模块
			// The final subject ends in "(<versionName>-<model>-Android-<SDK>-<release>)", where
			// SDK is the string form of the API level.
			String sdk = "Android-" + android.os.Build.VERSION.SDK ; // 手机版本号
			sdk += "-" + android.os.Build.VERSION.RELEASE; // 手机版本
			String emailAddr = aboutUs.getResources().getString(R.string.g_emailaddress);
			Uri uri = Uri.parse(emailAddr);
			Intent itIntent = new Intent(Intent.ACTION_SENDTO, uri);
			//主题
			itIntent.putExtra(Intent.EXTRA_SUBJECT, aboutUs.context.getResources().getString(R.string.ac_about_sugessttile)
					+ "(" + aboutUs.versionName + "-" + model + "-" + sdk + ")");
			aboutUs.startActivity(itIntent);
		}
		catch (Exception ex)
		{
			 Toast.makeText(aboutUs.context,
					 aboutUs.context.getString(R.string.g_tip_noemail_service),
					 Toast.LENGTH_SHORT).show();
		}
	
	}
}
