/*
 * Splits one address-bus value into tag, index and byte fields, using the RAM size, cache size,
 * line size and associativity, and shows each field in decimal and in binary. setParameters works
 * out the bit widths and masks and rewrites the bit-position labels. setAddress stores the value,
 * and activate decodes it into the text fields. deactivate shows the placeholders TAG/INDEX/BYTE
 * instead. While lock is in effect, every one of these calls does nothing, which freezes the
 * display until unlock.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Rechner;

import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class AddressExplainer extends Panel {
  private static final long serialVersionUID = 2070119371018419765L;

  private Rechner parent;
  
  /**
   * Raw bus value; it is decoded only when activate runs, not when it is set.
   */
  private int address;
  private int ramSize;
  private int cacheSize;
  private int lineSize;
  private int associativity;
  private int addressWidth;
  private int tagWidth;
  private int indexWidth;
  private int byteWidth;
  /**
   * tagMask, indexMask and byteMask select the address bits of each field and are rebuilt by
   * setParameters.
   */
  private int tagMask;
  private int indexMask;
  private int byteMask;
  
  /**
   * When true, setAddress, setParameters, activate and deactivate all return without changing
   * anything.
   */
  private boolean activationLocked;
  
  
  Label addressLabel;
  TextField tagAreaBin;
  TextField indexAreaBin;
  TextField byteAreaBin;
  Label byteLower;
  Label byteUpper;
  Label indexLower;
  Label indexUpper;
  Label tagLower;
  Label tagUpper;
  TextField tagArea;
  TextField indexArea;
  TextField byteArea;
  Label addressBinLabel;
  Label titleLabel;

  public AddressExplainer(Rechner par) {
    parent = par;
    
    // y1 is the row for the decimal fields and y2 the row for the binary fields; h is the row
    // height and lWidth the width of the left-hand labels.
    int y1 = 14, y2 = 40, h = 25, lWidth = 82;
    
    
    //{{INIT_CONTROLS
    setLayout(null);
    
    setSize(266,84);
    addressLabel = new Label("", Label.RIGHT);
    addressLabel.setFont(new Font("Dialog", Font.BOLD, 10));
    add(addressLabel);
    addressLabel.setBounds(0,y1,lWidth,h);
    
    tagArea = new TextField(9);
    tagArea.setFont(new Font("Dialog", Font.BOLD, 10));
    add(tagArea);
    // The term lWidth-84 shifts all field columns by the label width's difference from 84, here by
    // -2 pixels.
    tagArea.setBounds(91+(lWidth-84),y1,77,h);
    
    indexArea = new TextField(5);
    indexArea.setFont(new Font("Dialog", Font.BOLD, 10));
    add(indexArea);
    indexArea.setBounds(168+(lWidth-84),y1,49,h);
    
    byteArea = new TextField(5);
    byteArea.setFont(new Font("Dialog", Font.BOLD, 10));
    add(byteArea);
    byteArea.setBounds(217+(lWidth-84),y1,49,h);
    
    addressBinLabel = new Label("", Label.RIGHT);
    addressBinLabel.setFont(new Font("Dialog", Font.BOLD, 10));
    add(addressBinLabel);
    addressBinLabel.setBounds(0,y2,lWidth,h);
    
    tagAreaBin = new TextField(9);
    tagAreaBin.setFont(new Font("Dialog", Font.BOLD, 10));
    add(tagAreaBin);
    tagAreaBin.setBounds(91+(lWidth-84),y2,77,h);
    
    indexAreaBin = new TextField(5);
    indexAreaBin.setFont(new Font("Dialog", Font.BOLD, 10));
    add(indexAreaBin);
    indexAreaBin.setBounds(168+(lWidth-84),y2,49,h);
    
    byteAreaBin = new TextField(5);
    byteAreaBin.setFont(new Font("Dialog", Font.BOLD, 10));
    add(byteAreaBin);
    byteAreaBin.setBounds(217+(lWidth-84),y2,49,h);
    // These are the bit-position labels under the binary row; their initial numbers are replaced
    // by setBitLabels as soon as setParameters runs.
    byteLower = new Label("0");
    byteLower.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(byteLower);
    byteLower.setBounds(252,65,14,13);
    byteUpper = new Label("0");
    byteUpper.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(byteUpper);
    byteUpper.setBounds(224,65,14,13);
    indexLower = new Label("1");
    indexLower.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(indexLower);
    indexLower.setBounds(203,65,14,13);
    indexUpper = new Label("2");
    indexUpper.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(indexUpper);
    indexUpper.setBounds(175,65,14,13);
    tagLower = new Label("3");
    tagLower.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(tagLower);
    tagLower.setBounds(154,65,14,13);
    tagUpper = new Label("7");
    tagUpper.setFont(new Font("SansSerif", Font.PLAIN, 10));
    add(tagUpper);
    tagUpper.setBounds(98,65,14,13);
    titleLabel = new Label("Wert des Adreßbusses");
    add(titleLabel);
    titleLabel.setBounds(91,0,147,13);
    //}}
    
    setBackground(this.parent.RULER_COLOR);
    
    tagArea.setEditable(false);
    indexArea.setEditable(false);
    byteArea.setEditable(false);
    tagAreaBin.setEditable(false);
    indexAreaBin.setEditable(false);
    byteAreaBin.setEditable(false);
    
    // Sizes of 1 give zero masks (for example tagMask = 1-1 = 0), so the panel starts in a defined
    // but trivial state.
    setAddress(-1);
    setParameters(1, 1, 1, 1);
    
    activationLocked = false;
  }
  
  public void activate() {
  	if (! activationLocked) {
      // Each field is masked out and then shifted down to bit 0; the tag sits above both the index
      // and byte bits, so it is shifted by their combined width.
      int t = (address & tagMask) >> (indexWidth + byteWidth);
  	  int i = (address & indexMask) >> byteWidth;
  	  int b = address & byteMask;
  	  int tMax, iMax, bMax, addressMax;
  	  
  	  // The largest value of each field is passed to Rechner.expandToString together with that
  	  // field's value; the byte field uses lineSize and the whole address uses ramSize.
  	  tMax = (int) Math.pow(2, tagWidth);
  	  iMax = (int) Math.pow(2, indexWidth);
  	  bMax = lineSize;
  	  addressMax = ramSize;
  	  
  	  addressLabel.setText(Rechner.expandToString(address, addressMax) + " =");
  	  addressBinLabel.setText(Rechner.expandToString(address, addressMax, 2) + " =");
  	  // A field with no bits is shown empty, not as 0.
  	  if (byteWidth <= 0) {
  	    byteArea.setText("");
  	    byteAreaBin.setText("");
  	  } else {
  	    byteArea.setText(Rechner.expandToString(b, bMax));
  	    byteAreaBin.setText(Rechner.expandToString(b, bMax, 2));
  	  }
  	  if (indexWidth <= 0) {
  	    indexArea.setText("");
  	    indexAreaBin.setText("");
  	  } else {
  	    indexArea.setText(Rechner.expandToString(i, iMax));
  	    indexAreaBin.setText(Rechner.expandToString(i, iMax, 2));
  	  }
    	tagArea.setText(Rechner.expandToString(t, tMax));
    	tagAreaBin.setText(Rechner.expandToString(t, tMax, 2));
  	}
  }
  
  public void deactivate() {
  	if (! activationLocked) {  	
    	// Placeholder names shown when no address is being explained.
    	tagArea.setText("TAG");
    	indexArea.setText("INDEX");
    	byteArea.setText("BYTE");
    	tagAreaBin.setText("");
    	indexAreaBin.setText("");
    	byteAreaBin.setText("");
    	addressLabel.setText("");
    	addressBinLabel.setText("");
    }
  }
  
  private void setBitLabels() {
    // Bit numbers run from 0 upward: the byte field is lowest, the index field follows, and the
    // tag field takes the top bits. With byteWidth 2, indexWidth 1 and tagWidth 5 the labels read
    // 1..0, 2..2 and 7..3.
    if (byteWidth <= 0) {
      byteLower.setText("");
      byteUpper.setText("");
    } else {
      byteLower.setText("0");
      byteUpper.setText("" + (byteWidth - 1));
    }
    if (indexWidth <= 0) {
      indexLower.setText("");
      indexUpper.setText("");
    } else {
      indexLower.setText("" + (byteWidth));
      indexUpper.setText("" + (indexWidth + byteWidth - 1));
    }
    tagLower.setText("" + (indexWidth + byteWidth));
    tagUpper.setText("" + (tagWidth + indexWidth + byteWidth - 1));
  }
  
  public void setAddress(int adr) {
  	if (! activationLocked) {
  		address = adr;
    }
	}
  
  public void setParameters(int rSize, int cSize, int lSize, int assoc) {
  	if (! activationLocked) {    
      ramSize = rSize;
      cacheSize = cSize;
      lineSize = lSize;
      associativity = assoc;
      addressWidth = Rechner.log(ramSize, 2);
      tagWidth = addressWidth + Rechner.log(associativity, 2) - Rechner.log(cacheSize, 2);
      byteWidth = Rechner.log(lineSize, 2);
      // Derived this way, the three widths always add up to addressWidth.
      indexWidth = addressWidth - tagWidth - byteWidth;
      // Example: ramSize 256, cacheSize 16, lineSize 4 gives tagMask 240, byteMask 3 and indexMask
      // 16-1-3 = 12.
      tagMask = ramSize - cacheSize;
      byteMask = lineSize - 1;
      indexMask = cacheSize-1-byteMask;
      // Index bits that select the way within a set belong to the tag
      int assocMask = (indexMask + byteMask) / associativity;
      assocMask = indexMask + byteMask - assocMask;
      tagMask += assocMask;
      indexMask -= assocMask;
      setBitLabels();
    }
  }
  
  public void lock() {
    // Freezes the displayed decomposition until unlock is called.
    activationLocked = true;
  }
  
  public void unlock() {
    activationLocked = false;
  }

}
