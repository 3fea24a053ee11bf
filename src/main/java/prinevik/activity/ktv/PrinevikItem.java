/*
 * Holds one song entry; load copies every field except selected_Locate from another item, sharing
 * its String references.
 */
package prinevik.activity.ktv;

public class PrinevikItem 
{
	int selected;
	int offset;
	int id;
	String name;
	String singerName;
	int selected_Locate;
	
    public PrinevikItem()
    {
    	id=0;
    	name="";
    	singerName="";
    }
    
    public void load(PrinevikItem tInputItem)
    {
    	selected=tInputItem.selected;
    	offset=tInputItem.offset;
    	id=tInputItem.id;
    	name=tInputItem.name;
    	singerName=tInputItem.singerName;
    	
    }
}
