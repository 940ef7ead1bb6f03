/*
 * Tracks one current button in a group: the group observes each button's Model, and when a Model
 * reports a change, the previous current button is reset to normal and the reporter becomes
 * current.
 */
package com.zenredor.sport.listener;

import android.widget.Button;

import java.util.Observable;
import java.util.Observer;

public class ButtonGroup implements Observer{

	public interface ButtonState{
		Model getModel();
		void setBackgroundNormal();
		void setBackgroundSelected();
		ButtonState lock(int type,int dur);
	}
	
	public static class Model extends Observable{
		public void onStateChanged(Button btn){
			// setChanged is required because Observable.notifyObservers does nothing unless the
			// changed flag is set.
			this.setChanged();
			this.notifyObservers(btn);
		}
		
	}
	
	private ButtonState current;
	public ButtonGroup(ButtonState ...btns){
		for (ButtonState button:btns) {
			button.getModel().addObserver(this);
			if(current==null)current=button;
		}
	}
	
	@Override
	public void update(Observable ob, Object arg) {
		// The Button passed to onStateChanged must also implement ButtonState, or this cast
		// throws.
		ButtonState changed = (ButtonState) arg;
		if(current!=null&&changed!=current){
			current.setBackgroundNormal();
		}
		current = changed;
	}

}
