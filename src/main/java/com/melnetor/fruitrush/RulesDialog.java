/*
 * A cancelable dialog built from the dialog_rules layout. Its close button dismisses it through
 * DialogCloseListener, and two setters fill in its title and rules text.
 */
package com.melnetor.fruitrush;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.melnetor.vruitrushdemo.R;

public class RulesDialog extends Dialog {
    
    private TextView rulesText;
    
    public RulesDialog(SelectGameActivity activity) {
        super(activity);
        setCancelable(true);
        setContentView(R.layout.dialog_rules);
        // The content view must be set first, or findViewById finds nothing.
        rulesText = (TextView) findViewById(R.id.dialog_rules_line1);
        Button closeButton = (Button) findViewById(R.id.dialog_rules_button_close);
        closeButton.setOnClickListener(new DialogCloseListener(this));
    }
    
    public void setDialogTitle(String text){
        setTitle(text);
    }
    
    public void setRulesText(String text){
        rulesText.setText(text);
    }

}
