package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.Listable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Stand-in for the host's page with an "available" and a "selected" list and buttons that move
 * entries between them. After each move both lists are stored in the wizard under the property
 * names the page was given. The page is complete when at least MINIM_SIZE_OF_SELECTED entries are
 * selected, and it calls fillUIWithProgress each time it is shown.
 */
public abstract class SelectProgramsPage<T> extends AbstractWizardPage {

	protected int MINIM_SIZE_OF_SELECTED = 0;
	protected PrepareReportWizard wizard;
	protected final PropertiesGroup propertiesGroup = new PropertiesGroup();

	private String leftGroupLabel = "";
	private String rightGroupLabel = "";
	private String availablePropName;
	private String selectedPropName;

	public SelectProgramsPage(String pageName) {
		super(pageName);
	}

	public abstract void fillUIWithProgress();

	public void setLeftGroupLabel(String label) {
		leftGroupLabel = label;
	}

	public void setRightGroupLabel(String label) {
		rightGroupLabel = label;
	}

	public void setAvailablePropName(String name) {
		availablePropName = name;
	}

	public void setSelectedPropName(String name) {
		selectedPropName = name;
	}

	@Override
	public void setWizard(IWizard newWizard) {
		super.setWizard(newWizard);
		wizard = (PrepareReportWizard) newWizard;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		propertiesGroup.create(composite);
		setControl(composite);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			fillUIWithProgress();
		}
	}

	@Override
	public boolean isPageComplete() {
		List<?> selected = wizard.getList(selectedPropName);
		return (selected == null ? 0 : selected.size()) >= MINIM_SIZE_OF_SELECTED;
	}

	/** The two lists and the buttons between them. */
	public class PropertiesGroup {

		private final List<Listable> available = new ArrayList<Listable>();
		private final List<Listable> selected = new ArrayList<Listable>();
		private org.eclipse.swt.widgets.List availableList;
		private org.eclipse.swt.widgets.List selectedList;
		private Button add;
		private Button addAll;
		private Button remove;
		private Button removeAll;

		void create(Composite parent) {
			availableList = createList(parent, leftGroupLabel);
			Composite buttons = new Composite(parent, SWT.NONE);
			buttons.setLayout(new GridLayout(1, true));
			add = createButton(buttons, ">", available, selected, false);
			addAll = createButton(buttons, ">>", available, selected, true);
			remove = createButton(buttons, "<", selected, available, false);
			removeAll = createButton(buttons, "<<", selected, available, true);
			selectedList = createList(parent, rightGroupLabel);
		}

		private org.eclipse.swt.widgets.List createList(Composite parent, String label) {
			Group group = new Group(parent, SWT.NONE);
			group.setText(label);
			group.setLayout(new GridLayout());
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(group,
					SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			data.widthHint = 200;
			data.heightHint = 250;
			list.setLayoutData(data);
			list.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					manageButtons();
				}
			});
			return list;
		}

		private Button createButton(Composite parent, String text, final List<Listable> from,
				final List<Listable> to, final boolean all) {
			Button button = new Button(parent, SWT.PUSH);
			button.setText(text);
			button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					List<Listable> moved = new ArrayList<Listable>();
					if (all) {
						moved.addAll(from);
					} else {
						for (int index : (from == available ? availableList : selectedList).getSelectionIndices()) {
							moved.add(from.get(index));
						}
					}
					move(from, to, moved);
				}
			});
			return button;
		}

		private void move(List<Listable> from, List<Listable> to, List<Listable> moved) {
			from.removeAll(moved);
			to.addAll(moved);
			wizard.set(availablePropName, new ArrayList<Listable>(available));
			wizard.set(selectedPropName, new ArrayList<Listable>(selected));
			refresh();
			getContainer().updateButtons();
		}

		public void clearUILists() {
			available.clear();
			selected.clear();
			refresh();
		}

		public void setAvailable(List<Listable> list) {
			available.clear();
			available.addAll(list);
			refresh();
		}

		public void setSelected(List<Listable> list) {
			selected.clear();
			selected.addAll(list);
			refresh();
		}

		private void refresh() {
			if (availableList != null && !availableList.isDisposed()) {
				availableList.setItems(names(available));
				selectedList.setItems(names(selected));
			}
			manageButtons();
		}

		private String[] names(List<Listable> list) {
			String[] names = new String[list.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = list.get(i).toString();
			}
			return names;
		}

		/** Enables each button only when it has entries to move. */
		public void manageButtons() {
			if (add == null || add.isDisposed()) {
				return;
			}
			add.setEnabled(availableList.getSelectionCount() > 0);
			addAll.setEnabled(!available.isEmpty());
			remove.setEnabled(selectedList.getSelectionCount() > 0);
			removeAll.setEnabled(!selected.isEmpty());
		}
	}
}
