/*
 * Keeps one loading Dialog per instance, built from the progress_dialog layout with the dialogss
 * style. showDialog builds it on the first call and shows it on every call, and dismissDialog
 * hides it. showDialog must run before dismissDialog, since the field starts null.
 */
package com.GarlaRo.cateringplusbusinessv2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.WindowUtils;

public class ProgressDialogs {
  private Dialog dialog=null;
  public void showDialog(Context context){//显示加载框

      if(dialog==null){
          dialog=new Dialog(context, R.style.dialogss);
          dialog.setContentView(R.layout.progress_dialog);
          dialog.setCancelable(false);
          Window window=dialog.getWindow();
          WindowManager.LayoutParams lp=window.getAttributes();
          // Sixty percent of the screen width, truncated: a 1080 px screen gives 648.
          lp.width=(int)(0.6*WindowUtils.getScreenWidth(context));
     }
          dialog.show();


  }
    public  void dismissDialog(){ //取消加载框
     dialog.dismiss();
    }

}
