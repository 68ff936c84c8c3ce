/*
 * Keeps a tag-based page stack inside one fragment. Child fragments are added to a FrameLayout
 * through the child FragmentManager, and fragmentStack records their tag order, so going back can
 * hide or remove the top page and show the one below it. All changes share a single pending
 * FragmentTransaction. beginChange and endChange group several changes by holding back commits and
 * listener calls until endChange. Pages whose tags are in hiddenTags are hidden rather than
 * removed when popped, so they survive.
 */
package com.velsanix.map.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsanix.map.interfaces.MapPageController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DXNavigationFragment extends Fragment {
	//根View
	private FrameLayout rootView = null;
	/**
	 * Static, so the root fragment set through any instance is the one every instance adds in
	 * onCreateView.
	 */
	private static Fragment rootFragment = null;
	
	private ActiveFragmentListener listener = null;
		
	/**
	 * While this is true, commitTransaction, commitTransactionStateLoss and notifyActiveChanged do
	 * nothing, so changes build up in pendingTransaction.
	 */
	protected boolean inTransaction = false;
	private FragmentTransaction pendingTransaction = null;
	protected Fragment currentFragment = null;
	private String rootTag = "RootView";
	/**
	 * Tags in page order, with the last entry being the visible page. A tag appears at most once,
	 * because navigateTo removes it before adding it again.
	 */
	private List<String> fragmentStack = new ArrayList<String>();
	private List<String> hiddenTags = new ArrayList<String>();
	
	public void setListener( ActiveFragmentListener l ){
		this.listener = l;
	}protected FragmentTransaction ensureTransaction(){
		// Reuses the pending transaction, so several hide, show and add calls end up in one
		// commit.
		if(this.pendingTransaction == null ){
			this.pendingTransaction = getChildFragmentManager().beginTransaction();
		}return this.pendingTransaction;
	}protected void clearTransaction(){
		this.pendingTransaction = null;
	}protected void commitTransaction(){
		if( !inTransaction && this.pendingTransaction != null){
			FragmentActivity activity = this.getActivity();
			// Commits are skipped while the activity is finishing or destroyed, and the
			// transaction then stays pending for a later commit.
			if(!activity.isFinishing() && !activity.isDestroyed()){
				this.pendingTransaction.commit();
				this.pendingTransaction = null;				
			}
		}
	}protected void commitTransactionStateLoss(){
		if( !inTransaction && this.pendingTransaction != null){
			FragmentActivity activity = this.getActivity();
			if(!activity.isFinishing() && !activity.isDestroyed()){
				// Allowing state loss lets the commit go ahead after the state has been saved,
				// where a plain commit would throw.
				this.pendingTransaction.commitAllowingStateLoss();
				this.pendingTransaction = null;				
			}
		}
	}protected void notifyActiveChanged(){
		if(!inTransaction && listener != null){
			listener.OnActiveFragmentChanged(currentFragment);
		}
	}
	public FragmentTransaction beginChange(){
		inTransaction = true;
		// ensureTransaction already stores the transaction; returning it lets callers add their
		// own operations to the batch.
		this.pendingTransaction = this.ensureTransaction();
		return this.pendingTransaction;
	}public void endChange(){
		inTransaction = false;		
		// inTransaction must be cleared first, or both of the following calls would return without
		// acting.
		commitTransactionStateLoss();
		notifyActiveChanged();
	}public Fragment getCurrentFragment(){
		return this.currentFragment;
	}
	
	public void addHiddenTag(String tag){
		hiddenTags.add(tag);
	}public void removeHiddenTag(String tag){
		hiddenTags.remove(tag);
	}
	
	@Override 
	public View onCreateView( LayoutInflater inflater,
		@Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		//创建根视图容器，以便加入到 子Fragment Manager
		super.onCreateView(inflater, container, savedInstanceState); 
		this.rootView = new FrameLayout( this.getActivity());
		// Later add calls use this same id as the container, so child fragments are placed in this
		// FrameLayout.
		this.rootView.setId(0xFF00000);
		this.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		FragmentTransaction transaction = this.ensureTransaction();
		if( findFragment(rootTag) != null ){
			// The root is still held by the child manager, which restores its view.
			if( this.currentFragment == null ){
				this.currentFragment = findFragment(rootTag);
				this.fragmentStack.add(rootTag);
			}
		}else if( this.rootFragment != null && transaction != null ){
			transaction.add(0xFF00000, this.rootFragment, rootTag);
			this.currentFragment = this.rootFragment;
			this.commitTransaction();
			this.fragmentStack.add(rootTag);
		}else{
			Log.e("DXNavigationFragment", "onCreateView m_rootFragment == null || transaciton == null");
			Log.e("DXNavigationFragment", String.valueOf(transaction));
			Log.e("DXNavigationFragment", String.valueOf(rootFragment));
		}
		return this.rootView;		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try{
			 // After detach, sets Fragment's private mChildFragmentManager field to null. A
			 // missing field or denied access is rethrown as a RuntimeException.
			 Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			 childFragmentManager.setAccessible(true);//设置true代表不检查类的修饰符（private）
			 childFragmentManager.set(this, null);
		 }catch(NoSuchFieldException e){
		     throw new RuntimeException(e);
		 }catch(IllegalAccessException e){
			 throw new RuntimeException(e);
		 }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/*
	 *  卸载隐藏标签下已加载的地图
	 */public void hideIndoorMaps(){
		for( int i = 0; i < hiddenTags.size(); i ++ ){
			Fragment fragment = this.findFragment(hiddenTags.get(i));
			if (fragment != null) {
				// Only children whose exact class is DXIndoorMap2DFragment are unloaded. They stay
				// in the manager, and their next applyBundle reloads the page.
				if( fragment.getClass() == DXIndoorMap2DFragment.class ){
					((DXIndoorMap2DFragment)fragment).unloadIfLoaded();
				}
			}
		}
	}public void setRootFragment(Fragment fragment){
		this.rootFragment = fragment;
		if(this.rootFragment == null ){
			Log.e("DXNavigationFragment", "setRootFragment: m_rootFragment is null");
		}else{
			Log.e("DXNavigationFragment", "setRootFragment:" + this.rootFragment.toString());
		}
	}public Fragment findFragment(String tag){
		return getChildFragmentManager().findFragmentByTag(tag);
	}public void navigateTo( String tag, Fragment dstFragment ){
		// Nothing happens if the destination's tag equals the current tag (case ignored). A
		// fragment that was never added has a null tag, so the comparison is false and it gets
		// added.
		if( !currentFragment.getTag().equalsIgnoreCase(dstFragment.getTag())){
			FragmentTransaction transaction = this.ensureTransaction();
			transaction.hide(currentFragment);
			Fragment subFragment = findFragment(tag);
			// An existing fragment under tag is shown and dstFragment is not used; otherwise
			// dstFragment is added under tag.
			if(subFragment != null ){ transaction.show(subFragment);
			}else{
				transaction.add(0xFF00000, dstFragment, tag);
			}
			// Moves the tag to the end: with stack [Root, A, B], navigating to A gives [Root, B,
			// A].
			if( this.fragmentStack.contains(tag)){ this.fragmentStack.remove(tag); }
			this.fragmentStack.add(tag);
			
			// During beginChange this commit and the listener call wait until endChange, but
			// currentFragment is updated right away.
			commitTransactionStateLoss();
			this.currentFragment = subFragment != null ? subFragment : dstFragment;
			notifyActiveChanged();
		}
	}public boolean tryGoBackMap( boolean triggerManually ){
		boolean ret = true;
		int count = this.fragmentStack.size();
		// Reads the top tag. The caller must make sure the stack is not empty, which goBack does
		// by requiring more than one entry.
		String tag = this.fragmentStack.get(count -1);
		Fragment subFragment = findFragment(tag);
		if(subFragment != null ){
			// A map page on top handles the back press itself: it receives a goBack command, and
			// false is returned so that nothing is popped.
			if( subFragment.getClass() == DXIndoorMap2DFragment.class ){
				((DXIndoorMap2DFragment)subFragment).goBack(triggerManually);
				ret = false;
			}
		}
		return ret;
	}public int goBack( boolean triggerManually ){
		int count = this.fragmentStack.size();
		// At the root (zero or one entry) nothing is popped; the controller receives onGoBack with
		// "0", and 0 is returned.
		if(count <= 1){
			ArrayList<String> arguments = new ArrayList<String>();
			arguments.add("onGoBack");
			arguments.add("0");
			MapPageController.getInstance().OnReceiveCommand(arguments);
			count = 0;
		}else{
			// A manual trigger skips the map check and pops at once. Otherwise a map page on top
			// handles back itself, and the returned count stays at the stack size.
			if( triggerManually || tryGoBackMap( triggerManually )){
				count = popFragment();
				ArrayList<String> arguments = new ArrayList<String>();
				arguments.add("onGoBack");
				// Reports the remaining stack size. For example, popping from [Root, A] sends
				// onGoBack with "1".
				arguments.add(count + "");
				MapPageController.getInstance().OnReceiveCommand(arguments);
			}
		}
		return count;
	}public int popFragment(){
		int count = this.fragmentStack.size();
		
		// Needs at least two entries, since it also reads the tag below the top one.
		String tag = this.fragmentStack.get(count -1);
		String targetTag = this.fragmentStack.get(count -2);
		Fragment subFragment = findFragment(tag);
		if(subFragment != null ){
			// Every child found here is cast to DXBaseFragment. If canGoBack returns false, the
			// stack and fragments stay as they are and the current count is returned.
			if(((DXBaseFragment)subFragment).canGoBack()){
				this.fragmentStack.remove(count - 1);
				count --;				
			}else{
				return count;
			}			
		}else{
			// A tag with no fragment is still dropped from the stack.
			this.fragmentStack.remove(count - 1);
			count --;
		}
		FragmentTransaction transaction = this.ensureTransaction();
		// Pages under hidden tags are only hidden and keep their state; all other pages are
		// removed from the manager.
		if(hiddenTags.contains(tag)){
			transaction.hide(currentFragment);
		}else{
			transaction.remove(currentFragment);
		}
		subFragment = findFragment(targetTag);
		// If the tag below has no fragment, the stack is already shorter but nothing is shown,
		// committed or reported, and the pending transaction waits for a later commit.
		if(subFragment != null ){ transaction.show(subFragment);
			commitTransactionStateLoss();
			this.currentFragment = subFragment;
			notifyActiveChanged();			
		}
		// Reads the size again, so the return value matches the stack after the removal.
		count = this.fragmentStack.size();
		return count;
	}
}
