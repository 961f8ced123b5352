/*
 * Click handler for a dialog button that ends the whole process with System.exit(0), whichever
 * button index it receives.
 */
package com.android.client;

import android.content.DialogInterface;

class AndroidSdk$23$2 implements DialogInterface.OnClickListener {
    final AndroidSdk$23 outer;
    
    AndroidSdk$23$2(AndroidSdk$23 outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);        
    }
}
