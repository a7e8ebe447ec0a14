package com.ez.workspace.gui.swt.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/** Stand-in for the host's tree node: a content, an optional image, and child nodes. */
public class TreeObject<T> {

	private final T content;
	private final ImageDescriptor imageDescriptor;
	private final boolean group;
	private final List<TreeObject<?>> children = new ArrayList<TreeObject<?>>();
	private TreeObject<?> parent;

	public TreeObject(T content, boolean group) {
		this(content, null, group);
	}

	public TreeObject(T content, ImageDescriptor imageDescriptor, boolean group) {
		this.content = content;
		this.imageDescriptor = imageDescriptor;
		this.group = group;
	}

	public T getContent() {
		return content;
	}

	public boolean isGroup() {
		return group;
	}

	public void addChildren(TreeObject<?> child) {
		children.add(child);
		child.parent = this;
	}

	public List<TreeObject<?>> getChildren() {
		return children;
	}

	public TreeObject<?> getParent() {
		return parent;
	}

	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	/** True when the label holds the filter, ignoring case, or, with searchChildren set, a descendant's does. */
	public boolean testFilter(String filter, boolean searchChildren) {
		if (filter == null || toString().toLowerCase().contains(filter.toLowerCase())) {
			return true;
		}
		if (searchChildren) {
			for (TreeObject<?> child : children) {
				if (child.testFilter(filter, true)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The host's nodes may act on a double click; these nodes have no action of their own. */
	public void doubleClickActionHandler() {
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeObject && group == ((TreeObject<?>) obj).group
				&& Objects.equals(content, ((TreeObject<?>) obj).content);
	}

	@Override
	public int hashCode() {
		return Objects.hash(content, group);
	}

	@Override
	public String toString() {
		return String.valueOf(content);
	}
}
