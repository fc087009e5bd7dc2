package cip.service;

import cip.app.Feature;
import cip.comp.Binding;
import cip.comp.DataComponent;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;

/**
 * Model of an XsiOverview: holds the root binding of the overview's screen tree. The root is made
 * from the content (at first the owner given to the constructor) when the overview opens, and is
 * made anew once the content has changed.
 */
public class OverviewModel extends ScreenHost
{
	/** root of the screen tree; XsiOverview walks it and replaces it */
	Binding rootBinding;

	/** the component the root binding is made from */
	private DataComponent content;

	/** whether the content changed since the root binding was made */
	private boolean contentChanged = true;

	/** a hungry monitor opens its root by itself when the application gains the focus */
	private boolean hungryMonitor;

	public OverviewModel(ViewComponent owner, boolean hungryMonitor)
	{
		super("XsiOverview");
		this.content = owner;
		this.hungryMonitor = hungryMonitor;
	}

	@Override
	public boolean isAutoOpen()
	{
		// A hungry monitor never opens by itself while it has no content.
		return hungryMonitor && content != null;
	}

	@Override
	public void setAutoOpen(boolean autoOpen)
	{
		hungryMonitor = autoOpen;
	}

	@Override
	public void setContent(DataComponent content)
	{
		this.content = content;
		contentChanged = true;
	}

	/** Builds the root binding from the content and adds it as the only child. */
	private void buildRoot()
	{
		// The old root is removed first, so the overview never holds more than one root child.
		if (rootBinding != null)
		{
			removeChild(rootBinding);
			rootBinding = null;
		}
		if (content != null)
		{
			// A fresh component is made each time, so a reset shows the content anew.
			content.clearComponent();
			rootBinding = content.createComponent(getApplicationProxy());
			addChild(rootBinding);
		}
		// contentChanged starts true, so the first open or reset builds the root.
		contentChanged = false;
	}

	/** The root is made when the overview is first opened, from the content set by then. */
	@Override
	protected void onSetup()
	{
	}

	/** Opens the root again, made anew when the content changed. */
	@Override
	public void onReset()
	{
		if (contentChanged)
			buildRoot();
		if (rootBinding != null)
		{
			openChild(rootBinding.getModelName());
		}
		else
		{
			super.onReset();
		}
	}

	/** Opens the root binding, made anew when the content changed. */
	@Override
	public void open()
	{
		if (contentChanged)
			buildRoot();
		if (rootBinding != null)
			openChild(rootBinding.getModelName());
		else
			super.open();
	}

	/**
	 * A child removed itself: when it is the root (its Exit key), the overview is hidden, which
	 * gives up the application's focus; the next open makes the root anew.
	 */
	@Override
	public void onUnhandled(int event, Object code, Object payload)
	{
		// The payload is compared with the root's model name; a child of another name goes to the
		// default handling.
		if (rootBinding != null && rootBinding.getModelName().equals(payload))
		{
			rootBinding = null;
			// Forces the next open to build the root anew instead of falling back to super.open().
			contentChanged = true;
			hideApp();
		}
		else
		{
			super.onUnhandled(event, code, payload);
		}
	}

	@Override
	protected void onPause()
	{
	}

	@Override
	protected void onUnpause()
	{
	}

	@Override
	protected void onTerminate()
	{
		rootBinding = null;
	}

	@Override
	protected void onItemSelected(Feature selected, int index)
	{
	}
}
