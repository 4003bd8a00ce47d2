package com.GarlaRo.cateringplusbusinessv2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.utils.WindowUtils;

public class ProgressDialogs {
  private Dialog alertDialog=null;
  public void showDialog(Context context){//显示加载框

      if(alertDialog==null){
          alertDialog = new AlertDialog.Builder(context).create();
          alertDialog=new Dialog(context, R.style.dialogss);
          alertDialog.setContentView(R.layout.progress_dialog);
          alertDialog.setCancelable(false);
          Window window=alertDialog.getWindow();
          WindowManager.LayoutParams lp=window.getAttributes();
          lp.width=(int)(0.6*WindowUtils.getScreenWidth(context));
     }
          alertDialog.show();


  }
    public  void dismissDialog(){ //取消加载框
     alertDialog.dismiss();
    }

}
