/*
 * Click handler that dismisses the RulesDialog it was built with. RulesDialog attaches it to its
 * close button.
 */
package com.melnetor.fruitrush;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    
    final RulesDialog dialog;

    DialogCloseListener(RulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
