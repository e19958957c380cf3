/*
 * Click listener shared by a group of views. Construction attaches it to every view and marks the
 * initial view as selected, and each click is passed to the subclass's onSelect. It does not
 * change the selection on its own; setSelectedView only stores the reference and does not call
 * setSelected.
 */
package app.ads;

import android.view.View;

import java.util.List;

public abstract class ViewSelectListener implements View.OnClickListener{

	private View selectedView=null;
	private List views=null;
	public ViewSelectListener(List views,View selectedView){
		this.views=views;
		for(int i=0;i<views.size();i++){
			((View)views.get(i)).setOnClickListener(this);
		}
		this.selectedView=selectedView;
		this.selectedView.setSelected(true);
	}
	
	public View getSelectedView() {
		return selectedView;
	}

	public abstract void onSelect(View selectedView);
	public void setSelectedView(View selectedView){
		this.selectedView=selectedView;
	}
	@Override
	public void onClick(View view) {
		onSelect(view);
	}
}
