/*
 * Holds a name together with an index and a count.
 */
package unnamed;

public final class FileSpec {
	public String name;
	int index;
	int count;
	
	public FileSpec(String name, int index, boolean isdir, int count){
		this.name = name;
		this.index = index;
		this.count = count;
	}
}
