/*
 * Builds SWT widgets for a tree of debug properties, one control per property, and keeps the
 * property objects in step with what the user edits. Each widget records its property's id and its
 * starting value through setData. Every listener resolves the live property by that id through
 * fDebugProperties, writes the new value, then notifies the registered IPropertyChangeListeners.
 * revertChanges later walks the widget tree and writes the recorded starting values back into the
 * properties. Plain properties are laid out before nested nodes. Fields whose parent is a rendered
 * Group are packed into a shared multi-column composite inside that group when one exists.
 */
package com.ti.base.ui;

import com.ti.debug.properties.IBooleanProperty;
import com.ti.debug.properties.IButton;
import com.ti.debug.properties.IChoiceListProperty;
import com.ti.debug.properties.IDebugProperties;
import com.ti.debug.properties.IGroup;
import com.ti.debug.properties.INode;
import com.ti.debug.properties.INumericProperty;
import com.ti.debug.properties.IProperties;
import com.ti.debug.properties.IProperty;
import com.ti.debug.properties.IStringListProperty;
import com.ti.debug.properties.IStringProperty;
import com.ti.debug.properties.ITextProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides utilities to render and manipulate a composite that represents debug properties/options.
 * 
 * Creates one control per property and tracks changes in those controls. When a control changes its property,
 * an onPropertyChanged event is fired, which can be listened to for additional UI updates.
 */
public class DebugPropertiesCompositeDelegate {
  
  /**
   * A set, so registering the same listener twice keeps a single entry; notification order follows
   * the HashSet and is not the order of registration.
   */
  private Set<IPropertyChangeListener> fListeners = new HashSet<IPropertyChangeListener>();
  /**
   * The value passed depends on the widget: Boolean for check boxes, Integer for numeric text
   * fields, and String for text, file, combo, radio and button-action changes.
   */
  public static interface IPropertyChangeListener {
    /**
     * <b>Any exceptions thrown by the listener are ignored.
     * @param property
     * @param newValue
     */
    public void onPropertyChanged(IProperty property,Object newValue);
  }
	/*
	 * Keys under which property data is stored on the widgets.
	 */
	private static final String WIDGETDATA_PROPERTY_ID="propertyId";
	/**
	 * Groups, push buttons and choice groups store null under this key, so doRevertChanges skips
	 * them as leaves.
	 */
	private static final String WIDGETDATA_INITIAL_VALUE="initialValue";  
        /**Value associated with this property under which the dependent controls of a property can be obtained. Returns an array of type Control**/
        public static final String WIDGETDATA_DEPENDENT_CONTROLS = "dependentControls";
	/**
	 * References to the debug properties that correspond to the widgets
	 */
	private IDebugProperties fDebugProperties = null;
  /**
   * Root of the rendering; doRevertChanges starts here, and getMultiColumnComposite searches it
   * for a parent property's Group.
   */
  private Composite fComposite;
  
	/** Constructor.
	 * @param debugProperties
	 * @param properties
	 */
	public DebugPropertiesCompositeDelegate(Composite composite,IDebugProperties debugProperties,IProperties properties){
		fDebugProperties=debugProperties;
    fComposite = composite;
		// fComposite is assigned before building because getMultiColumnComposite searches it while
		// widgets are being created.
		setupComposite(composite, properties);
	}

	public DebugPropertiesCompositeDelegate(Composite composite,IDebugProperties debugProperties,IProperty property){
		fDebugProperties=debugProperties;
    fComposite = composite;
    // Renders a single property; for a group this still recurses into its children through
    // addField.
    addField(composite, property);
  } 

  /**
   * Only the property objects are updated; the widgets keep whatever text or selection they
   * currently show.
   */
  public void revertChanges() {
    doRevertChanges(fComposite);
	}
  public final synchronized void addPropertyChangeListener(IPropertyChangeListener listener){
    fListeners.add(listener);
  }
  public final synchronized void removePropertyChangeListener(IPropertyChangeListener listener){
    fListeners.remove(listener);
  }  
  private void notifyPropertyChanged(IProperty property,Object value) {
    Iterator<IPropertyChangeListener> itr = fListeners.iterator();
    while (itr.hasNext()) {
      IPropertyChangeListener l = itr.next();
      // Any exception is swallowed, so one failing listener does not stop the remaining ones from
      // being called.
      try {
        l.onPropertyChanged(property,value);
      }
      catch(Exception ipex) {}
    }    
  }
	private void doRevertChanges(Composite composite) {
		for(Control c : composite.getChildren()) {
			 
			 // Combo is an SWT Composite, so it is excluded here to be handled as a leaf that
			 // carries its own initial value. Groups and plain composites are descended into.
			 if(c instanceof Composite && !(c instanceof Combo)) {
			 
				doRevertChanges((Composite)c);
			 }
			 else {
				 // Only leaves with a recorded non-null starting value take part.
				 Object data = c.getData(WIDGETDATA_INITIAL_VALUE);
				 if(data != null) {
					 // The property is resolved again by id, so the object in fDebugProperties is
					 // the one that is reset.
					 IProperty property = getProperty(c);
					 // The Boolean and String casts match what the check box, radio and combo
					 // branches of addField stored. Every radio button of a choice list stores the
					 // same value, so that value is written once per button.
					 if(property instanceof IBooleanProperty) {
						 ((IBooleanProperty)property).setCurValue((Boolean)data);
					 } else if(property instanceof IChoiceListProperty) {
						 ((IChoiceListProperty)property).setCurValue((String)data);
					 } else if(property instanceof INumericProperty) {
						// Numeric starting values were stored as decimal text by
						// createLabelAndTextComposite, for example "42" becomes 42. If parsing
						// fails, the property is left unchanged.
						try {
							String numeric = data.toString().trim();
							int value = 0;
							if(numeric.startsWith("0x")) {
								value = Integer.parseInt(numeric, 16);
							} else {
								value = Integer.parseInt(numeric);
							}
							((INumericProperty)property).setCurValue(value);
						}catch (Exception e) {
						}
					} else if(property instanceof IStringListProperty) {
						 ((IStringListProperty)property).setCurValue(data.toString());
					} else if(property instanceof IStringProperty) {
						 ((IStringProperty)property).setCurValue(data.toString());
					}
				 }
			 }
			 
		}
	}
		
	/**
	 * Works in two passes. Non-node properties are added in index order first. Then each INode
	 * gets an optional bold caption and its children are rendered recursively into the same
	 * composite, so node contents follow all plain fields. Null entries are skipped, and a null
	 * properties argument adds nothing.
	 */
	private void setupComposite(Composite composite,final IProperties properties) {
		if(properties != null) {
			
			ArrayList<INode> nodeProperties=new ArrayList<INode>();
			for (int i=0;i<properties.getCount();i++){
				IProperty property = properties.getProperty(i);
				if (property!=null){
					if (property instanceof INode){
						nodeProperties.add((INode)property);
					}
					else{
						addField(composite,property);
					}
				}
			}
			for (int i=0;i<nodeProperties.size();i++){
				INode nodeProperty = nodeProperties.get(i);
				if (isStringValid(nodeProperty.getName())){
		          Label nodeLabel = new Label(composite, SWT.NONE);
		          // The bold font comes from the JFace font registry, which owns it, keyed by the
		          // face name of the label's default font.
		          nodeLabel.setFont(JFaceResources.getFontRegistry().getBold(nodeLabel.getFont().getFontData()[0].getName()));	        
		          nodeLabel.setText(nodeProperty.getName() + ":");
				}			  
				// Node children are flattened into the current composite rather than placed in a
				// container of their own.
				setupComposite(composite,nodeProperty.getChildren());
			}
		}
	}

  /**
   * Returns false for null, empty or whitespace-only text, so such node names get no caption.
   */
  private boolean isStringValid(String text){
    if (text==null || text.trim().equals("")) return false;
    return true;
  }
  
	/*
	 * Function to generate a widget based on the object being passed to it
	 * Groups are filled recursively with the widgets of their children
	 */
	private void addField(Composite parentComposite,IProperty property){
		// The instanceof checks are tried in order and the first match wins. A property type
		// matching none of them produces no widget.
		if(property instanceof IGroup) {
				final IGroup groupProperty = (IGroup)property;				
				Group groupWidget  = new Group(parentComposite, SWT.NONE);
				// The group's id lets getMultiColumnComposite find it later when its children are
				// laid out.
				groupWidget.setData(WIDGETDATA_PROPERTY_ID, groupProperty.getIden());
				groupWidget.setData(WIDGETDATA_INITIAL_VALUE, null);				
				groupWidget.setText(groupProperty.getName());
				groupWidget.setEnabled(!groupProperty.getDisableStatus());
				groupWidget.setLayout(new GridLayout());
				GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
				groupWidget.setLayoutData(gd);
				// Children are laid out in the group's one-column GridLayout.
				setupComposite(groupWidget,groupProperty.getChildren());
		} else if(property instanceof IButton) {
				IButton buttonProperty=(IButton)property;
				// Sibling buttons under the same rendered Group share the first RowLayout
				// composite found there, so they line up in a row; otherwise a new composite is
				// created under parentComposite.
				Composite buttonComposite = getMultiColumnComposite(buttonProperty,true);
				if (buttonComposite==null) buttonComposite=new Composite(parentComposite, SWT.NONE);
				buttonComposite.setLayout(new RowLayout());
				final Button button = new Button(buttonComposite, SWT.PUSH);
				button.setText(buttonProperty.getName());
				button.setData(WIDGETDATA_PROPERTY_ID, buttonProperty.getIden());
				button.setData(WIDGETDATA_INITIAL_VALUE, null);				
			    button.setEnabled(!buttonProperty.getDisableStatus());				
				button.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
					}
					public void widgetSelected(SelectionEvent e) {
                        // The property is looked up by id at click time rather than captured.
                        IProperty property = getProperty(button);
                        if (property instanceof IButton) {
                          String action = ((IButton)property).getAction();
                          if (action!=null) {
                            action=action.trim();    
                            if (action.length()>0) {
                                // The trimmed action string is the value passed, for example " run
                                // " is sent as "run". A null or blank action fires nothing.
                                notifyPropertyChanged(property,action);    
                            }
                          }                             
                        }					}
				});
		} else if(property instanceof IStringListProperty) {
			final IStringListProperty stringListProperty=(IStringListProperty)property;
            // A string list with no allowed values gets no widget at all.
            if (stringListProperty.getNumAllowedValues()>0){
                // Reuses the parent group's first GridLayout composite with more than one column,
                // so label/combo pairs align with other fields; its layout and layout data are
                // reset below.
                Composite comboAndLabelComposite = getMultiColumnComposite(stringListProperty,false);
                if (comboAndLabelComposite==null) comboAndLabelComposite = new Composite(parentComposite, SWT.NONE);
                GridLayout compositeLayout = new GridLayout();
                compositeLayout.numColumns = 2;
                comboAndLabelComposite.setLayout(compositeLayout);
                GridData compositeGridData = new GridData();
                compositeGridData.horizontalAlignment = SWT.FILL;
                compositeGridData.grabExcessHorizontalSpace = true;            
                comboAndLabelComposite.setLayoutData(compositeGridData);
                
                Label label = new Label(comboAndLabelComposite, SWT.LEFT);
                label.setText(stringListProperty.getName());
                final Combo combo = new Combo(comboAndLabelComposite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
                GridData gd = new GridData();
                gd.grabExcessHorizontalSpace = true;
                gd.horizontalAlignment = SWT.FILL;
                combo.setLayoutData(gd);
                for(int i = 0; i < stringListProperty.getNumAllowedValues(); i++) {
                        combo.add(stringListProperty.getAllowedValue(i));
                }
                String curValue = stringListProperty.getCurValue();
                // The listener is added only after setText, so filling in the starting value does
                // not notify anyone.
                combo.setText(curValue);
                combo.setData(WIDGETDATA_PROPERTY_ID, stringListProperty.getIden());
                // Kept for revertChanges.
                combo.setData(WIDGETDATA_INITIAL_VALUE,curValue);				
                combo.setEnabled(!stringListProperty.getDisableStatus());
                // Fires on every text change, so each selection writes the property and notifies
                // immediately.
                combo.addModifyListener(new ModifyListener() {
                        public void modifyText(ModifyEvent e)  {
                                IProperty property = getProperty(combo);
                                if(property instanceof IStringListProperty) {
                                    final String text = combo.getText();
                                    ((IStringListProperty)property).setCurValue(text);
                                    notifyPropertyChanged(property,text);
                                }
                        }
                });
            }
        } else if(property instanceof IChoiceListProperty) {
            IChoiceListProperty choiceListProperty = (IChoiceListProperty)property;
            // Rendered as a Group holding one radio button per allowed value. The button whose
            // text equals the current value exactly starts selected.
            Group groupChoice = new Group(parentComposite,SWT.NONE);
            groupChoice.setText(choiceListProperty.getName());
                    GridLayout groupGridLayout = new GridLayout();
                    groupGridLayout.numColumns = 1;
                    groupChoice.setLayout(groupGridLayout);
                    GridData groupGridData = new GridData();
                    groupGridData.grabExcessHorizontalSpace = true;
                    groupGridData.grabExcessVerticalSpace = false;
                    groupGridData.horizontalAlignment = SWT.FILL;
                    groupGridData.verticalAlignment = SWT.TOP;	
                    groupChoice.setLayoutData(groupGridData);            
                    if(choiceListProperty.getNumAllowedValues() > 0) {
                            for(int i = 0; i < choiceListProperty.getNumAllowedValues(); i++) {
                                    final String radioButtonText = choiceListProperty.getAllowedValue(i);
                                    final Button radioButton = new Button(groupChoice,SWT.RADIO);
                                    radioButton.setText(radioButtonText);
                                    radioButton.setSelection(radioButtonText.equals(choiceListProperty.getCurValue()));
                                    radioButton.setData(WIDGETDATA_PROPERTY_ID, choiceListProperty.getIden());
                                    // Every radio button records the same starting value: the
                                    // list's current value at build time.
                                    radioButton.setData(WIDGETDATA_INITIAL_VALUE, choiceListProperty.getCurValue());		
                                    radioButton.setEnabled(!choiceListProperty.getDisableStatus());                                    
                                    radioButton.addSelectionListener(new SelectionListener() {
                                            public void widgetDefaultSelected(SelectionEvent e) {							
                                            }
                                            public void widgetSelected(SelectionEvent e) {
                                                IProperty property = getProperty(radioButton);
                                                if(property instanceof IChoiceListProperty) {
                                                    // In SWT, a radio selection change sends
                                                    // widgetSelected to both the newly selected and the
                                                    // deselected button, so only the one now selected
                                                    // writes and notifies.
                                                    boolean selection = radioButton.getSelection();
                                                    if (selection){
                                                        String text = radioButton.getText();
                                                        ((IChoiceListProperty)property).setCurValue(text);
                                                        notifyPropertyChanged(property,text);
                                                    }
                                                }							
                                            }
                                    });
                            }
                    }                                                
                    // The group holds the id with a null starting value, so doRevertChanges
                    // recurses into its radio buttons instead.
                    groupChoice.setData(WIDGETDATA_PROPERTY_ID, choiceListProperty.getIden());
                    groupChoice.setData(WIDGETDATA_INITIAL_VALUE, null);				
                    groupChoice.setEnabled(!choiceListProperty.getDisableStatus());            
            
		} else if(property instanceof IBooleanProperty) {
			final IBooleanProperty booleanProperty = (IBooleanProperty)property;
			final Button button = new Button(parentComposite,SWT.CHECK);
			button.setText(booleanProperty.getName());
			// Holds the enabled state: a disabled property gives a disabled check box.
			boolean state=!booleanProperty.getDisableStatus();
			button.setSelection(booleanProperty.getCurValue());
			button.setData(WIDGETDATA_PROPERTY_ID, booleanProperty.getIden());
			// The Boolean stored here is what doRevertChanges casts back.
			button.setData(WIDGETDATA_INITIAL_VALUE, booleanProperty.getCurValue());	
			button.setEnabled(state);
			button.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}
				public void widgetSelected(SelectionEvent e) {
					IProperty property = getProperty(button);
					if(property instanceof IBooleanProperty) {
						boolean selection = button.getSelection();
						((IBooleanProperty)property).setCurValue(selection);
                                                // Notifies with the new checked state as a Boolean.
                                                notifyPropertyChanged(property,new Boolean(selection));
					}
				}
			});
		} else if(property instanceof INumericProperty) {
			// Numeric properties reuse the label and text layout, which adds range display and
			// validation.
			createLabelAndTextComposite(parentComposite, property);
		} else if(property instanceof IStringProperty) {
			IStringProperty stringProperty = (IStringProperty)property;
			// getIsFile selects the three-column variant with a Browse button.
			if (stringProperty.getIsFile()) createFileSelectionComposite(parentComposite, stringProperty);
			else createLabelAndTextComposite(parentComposite, stringProperty);	
		} 
		else if (property instanceof ITextProperty)
	        {
            // A text property shows only a label. No id or starting value is stored, so it is
            // neither reverted nor found by findSWTControlOfProperty.
            Label label = new Label(parentComposite, SWT.NONE);
            label.setText(property.getName());
	        }
		
	}

	/*
	 * This function returns the property associated with the SWT widget in question
	 */
	private IProperty getProperty(Control widget) {
		// Returns null when the widget has no String id. The callers' instanceof checks then fail,
		// so nothing is written.
		Object propertyID = widget.getData(WIDGETDATA_PROPERTY_ID);
		if(propertyID instanceof String) {
			return fDebugProperties.getProperty((String)propertyID);
		}
		return null;
	}


	
	/*
	 * This function is a container function to combine the label of each property along with the text box
	 */
	private void createLabelAndTextComposite(Composite parent, IProperty property) {
		/*
		 * First check if we are capable of reaching out
		 * to the parent and add it to an existing group
		 */
		Composite labelAndTextComposite = getMultiColumnComposite(property,false);
		// A new composite is created only when no shared one exists in the parent group; its
		// layout is reset either way.
		if (labelAndTextComposite==null) labelAndTextComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		GridData compositeGridData = new GridData();
		compositeGridData.grabExcessHorizontalSpace = true;
		compositeGridData.horizontalAlignment = SWT.FILL;
		labelAndTextComposite.setLayoutData(compositeGridData);
		labelAndTextComposite.setLayout(gl);

		Label label = new Label(labelAndTextComposite, SWT.LEFT);

		label.setText(property.getName());
		// Stays empty for properties that are neither string nor numeric.
		String currentValue = "";
		if(property instanceof IStringProperty)	{
			currentValue = ((IStringProperty)property).getCurValue();
		} else if(property instanceof INumericProperty) {
			INumericProperty numericProperty = (INumericProperty)property;
			currentValue = String.valueOf(numericProperty.getCurValue());

			if(numericProperty.getHasRange()) {
				// For a range of 0 to 100 named Timeout, the label reads "Timeout (0-100)".
				String labelText = label.getText() + " (" + numericProperty.getLowerRange() + "-" + numericProperty.getUpperRange() + ")";
				label.setText(labelText);
			}
		} 
		// A read-only field still gets the focus listener below.
		int readOnly=SWT.NONE;
		if (property.getReadOnly()){
			readOnly=SWT.READ_ONLY;
		}
		final Text text = new Text(labelAndTextComposite,SWT.SINGLE | SWT.BORDER | readOnly);
		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			// Values are committed only when focus leaves the field. Numbers are parsed as decimal
			// and checked against the inclusive range. For a range of 0 to 100, "150" shows the
			// range error and "abc" shows the integer error. In both cases the property stays
			// unchanged, the typed text stays in the field and focus is requested back.
			public void focusLost(FocusEvent e) {
				IProperty property = getProperty(text);
				String textValue = text.getText();
				if(property instanceof INumericProperty) {				
					INumericProperty numericProperty = (INumericProperty)property;
					try {
            int value = Integer.parseInt(textValue);
						if(!numericProperty.getHasRange() || (value >= numericProperty.getLowerRange() && value <= numericProperty.getUpperRange())) {
							numericProperty.setCurValue(value);
                            notifyPropertyChanged(property,value);
						} else {
							generateErrorDialog("Value must be between " + numericProperty.getLowerRange() + "-" + numericProperty.getUpperRange());
							text.setFocus();
						}
					}catch (NumberFormatException e1) {
						generateErrorDialog(property.getName() + " must be an integer");
						text.setFocus();
					}
				} else if (property instanceof IStringProperty) {					
					// String values are committed without validation.
					IStringProperty stringProperty = (IStringProperty)property;
					stringProperty.setCurValue(textValue);	
					notifyPropertyChanged(property,textValue);
				}
			}
		});			
		// The starting text goes in after the focus listener is attached. That listener reacts
		// only to focus loss, so nothing is committed here.
		text.setText(currentValue);
    text.setEnabled(!property.getDisableStatus());
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		text.setLayoutData(gd);
		// The id and starting value are stored for getProperty and doRevertChanges.
		text.setData(WIDGETDATA_PROPERTY_ID, property.getIden());
		text.setData(WIDGETDATA_INITIAL_VALUE, currentValue);		
	}

	/**
	 * Lays out label, path field and Browse button in three columns. The field commits on focus
	 * loss; the button writes a chosen path into both the field and the property.
	 */
	private void createFileSelectionComposite(Composite parent, IProperty property) {
	    // Reuses a shared composite from the parent group as in createLabelAndTextComposite; its
	    // column count is then set to three.
	    Composite fileSelectionComposite = getMultiColumnComposite(property,false);
	    if (fileSelectionComposite==null) fileSelectionComposite= new Composite(parent, SWT.NONE);
	    GridLayout gl = new GridLayout();
	    gl.numColumns = 3;
	    GridData compositeGridData = new GridData();
	    compositeGridData.grabExcessHorizontalSpace = true;
	    compositeGridData.horizontalAlignment = SWT.FILL;
	    fileSelectionComposite.setLayoutData(compositeGridData);
	    fileSelectionComposite.setLayout(gl);

	    Label label = new Label(fileSelectionComposite, SWT.LEFT);
	    label.setText(property.getName());
	    String currentValue = ((IStringProperty)property).getCurValue();
	    
	    int readOnly=SWT.NONE;
	    if (property.getReadOnly()){
	        readOnly=SWT.READ_ONLY;
	    }
	    final Text textField =  new Text(fileSelectionComposite, SWT.SINGLE | SWT.BORDER | readOnly);
	    textField.addFocusListener(new FocusListener() {
	    public void focusGained(FocusEvent e) {
	      
	    }
	    public void focusLost(FocusEvent e) {
	      IProperty property = getProperty(textField);
	      // Whatever the field holds is written unchecked and sent to the listeners.
	      String textValue = textField.getText();        
	      IStringProperty stringProperty = (IStringProperty)property;
	      stringProperty.setCurValue(textValue);  
	      notifyPropertyChanged(property,textValue);
	    }
	  });
	    Button browse = new Button(fileSelectionComposite, SWT.PUSH);
	    // The button text comes from the NLS field filled by DSCommonUIMessages.
	    browse.setText(DSCommonUIMessages.FileSelect_dialog_BrowseButton);
	    browse.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
	    browse.addSelectionListener(new SelectionAdapter()
	    {
	    public void widgetSelected(SelectionEvent e)
	    {
	    FileDialog fileDialog = new FileDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),SWT.OPEN);
	    
	    // The dialog opens at the path currently in the field, or at the workspace root's
	    // file-system location when the field is blank.
	    if(textField.getText().trim().length() > 0)
	       fileDialog.setFilterPath(textField.getText());
	    else
	       fileDialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
	
	    // open returns null when the dialog is cancelled, and then nothing changes. A chosen path
	    // is written to the field, then to the property object passed into this method, and the
	    // listeners are notified.
	    String f = fileDialog.open();
	    if( f != null)
	       {
	       textField.setText(f);
	       ((IStringProperty)property).setCurValue(f);
	       notifyPropertyChanged(property,f);
	       }
	     }
	    });
	    textField.setText(currentValue);
	    textField.setEnabled(!property.getDisableStatus());
	    // Browse is enabled only when the field is editable and the property is not disabled.
	    browse.setEnabled(readOnly==SWT.NONE && !property.getDisableStatus());
	    GridData gd = new GridData();
	    gd.grabExcessHorizontalSpace = true;
	    gd.horizontalAlignment = SWT.FILL;
	    textField.setLayoutData(gd);
	    textField.setData(WIDGETDATA_PROPERTY_ID, property.getIden());
	    textField.setData(WIDGETDATA_INITIAL_VALUE, currentValue);
	    // Lets callers find this Browse button through getDependentControls.
	    textField.setData(WIDGETDATA_DEPENDENT_CONTROLS, new Control[] {browse});   //Controls that have influence over this control's value or disabled status.
	}


	/**	This checks if the parent is a group and 
	 * whether it has a column layout greater than 1 (if group)
	 * or is a rowLayout (if button group)
	 * @param property 
	 * @param searchForButtonComposite 
	 * @return the matching child composite of the parent group, or null
	 */
	private Composite getMultiColumnComposite(IProperty property,boolean searchForButtonComposite) {
	    // Looks up the widget of the property's parent under fComposite. Only if it is a Group is
	    // the first suitable child composite returned. Example: the first numeric field in a group
	    // finds none and creates a two-column composite inside the group; the next sibling finds
	    // that composite and adds its label and text to it.
	    Composite result = null;
        IProperty parent = property.getParent();
        if (parent!=null){
            // If several widgets carry the parent's id, the first found depth-first is used.
            Control widget = findSWTControlOfProperty(fComposite, parent.getIden());
            if (widget instanceof Group){
            for (Control child : ((Group) widget).getChildren()) {
                if (child instanceof Composite) {                    
                    Layout layout = ((Composite)child).getLayout();
                    if (searchForButtonComposite){
                        if (layout instanceof RowLayout){
                            result=(Composite) child;
                            break;
                        }
                    }
                    else if (layout instanceof GridLayout && ((GridLayout)layout).numColumns>1) {
                        result=(Composite) child;
                        break;
                    }
                }
            }
            }
        }
	    return result;
	}

	/** Returns the SWT control that corresponds to the input property in a debug properties rendering.
	 * The children of the composite are searched recursively.
	 * @param composite
	 * @param propertyID
	 * @return the control, or null if none was found
	 */
	public static Control findSWTControlOfProperty(Composite composite, String propertyID) {
	    // Searches depth-first in child order, checking each child's id before descending into it.
	    // The first match is returned, or null if none matches. When a choice group and its radio
	    // buttons share an id, the group is found first.
	    Control result = null;
	    for (Control widget : composite.getChildren()){
	        if (widget.getData(WIDGETDATA_PROPERTY_ID) instanceof String && 
	                ((String)widget.getData(WIDGETDATA_PROPERTY_ID)).equals(propertyID)){
	            result = widget;
	            break;
	        }
	        else if (widget instanceof Composite){
	            result = findSWTControlOfProperty((Composite)widget, propertyID);
	            if (result!=null) break;
	        }
	    }
	    return result;
	}  
        /** This provides a convenience API to retrieve the dependent controls associated with this control during rendering
         * For ex: a field and its browse button.
         * @param control control whose dependent controls need to be found
         * @return the dependent controls, or null if none were set
         */	
	public static Control[] getDependentControls(Control control){
	  // Returns null when nothing was stored or the stored value is not a Control array.
	  Object value = control.getData(WIDGETDATA_DEPENDENT_CONTROLS);
	  if (value instanceof Control[]) return (Control[])value;
	  return null;
        }  
	
	private static void generateErrorDialog(final String message) {
			
		 // asyncExec queues the dialog on the UI thread, so it opens only after the current focus
		 // event has been handled.
		 PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
	            public void run() {
	                MessageDialog messageDialog = new MessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
						"Error",null,message,MessageDialog.ERROR, new String[]{"OK"},0);
					messageDialog.open();
	            }
	        });
		
	}
	
}
