/*
 * Builds a FileNode tree for a path with the Java ME FileConnection API. fromPath fills the node's
 * FileEntry from one open connection. When recursive is true and the path is a directory, it adds
 * one level of children, built by non-recursive calls whose parent links are then set to the
 * listing node.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileNode
{
	public FileNode parent;
	public FileNode[] children;
	
	public FileEntry info;
	
	public FileNode()
	{
		
	}
	
	public static FileNode fromPath(String path, boolean recursive)
	{
		if(path == null)
			return null;
		
		String realPath = path;
		if(path.endsWith("/"))
			realPath = path.substring(0, path.length() - 1);
		
		FileNode ret = new FileNode();
		ret.info = new FileEntry();
		ret.info.path = path;
		// For "E:/music/" realPath is "E:/music", so the name is "music" and the parent path is
		// "E:", while info.path keeps the trailing slash.
		ret.info.name = realPath.substring(realPath.lastIndexOf('/') + 1);
		if(realPath.indexOf('/') >= 0)
		{
			// The parent is a stub holding only its path and this node as its single child.
			ret.parent = new FileNode();
			ret.parent.info = new FileEntry();
			ret.parent.info.path = realPath.substring(0, realPath.lastIndexOf('/'));
			ret.parent.children = new FileNode[1];
			ret.parent.children[0] = ret;
		}
		
		FileConnection fc = null;
		try
		{
			fc = (FileConnection)Connector.open("file:///" + (path.indexOf('/') < 0 ? path + "/" : path));
			ret.info.isDirectory = fc.isDirectory();
			fc.canRead();
			fc.canWrite();
			ret.info.lastModified = fc.lastModified();
			if(!ret.info.isDirectory)
				ret.info.size = fc.fileSize();
			
			if(ret.info.isDirectory && recursive)
			{
				if(!ret.info.path.endsWith("/"))
					ret.info.path += '/';
				
				Enumeration e = fc.list();
				Vector tmp = new Vector();
				
				while(e.hasMoreElements())
					tmp.addElement(e.nextElement());
				
				fc.close();
				
				// An empty directory leaves children null rather than an empty array.
				if(tmp.size() > 0)
				{
					ret.children = new FileNode[tmp.size()];
					for(int i=0; i<ret.children.length; i++)
					{
						ret.children[i] = fromPath(ret.info.path + (String)tmp.elementAt(i), false);
						ret.children[i].parent = ret;
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Failures are only logged; the node is returned with whatever fields were filled
			// before the error.
			Log.log(ex);
		}
		finally
		{
			// A plain file, a listing left out or a failure still lets go of the connection.
			try
			{
				if(fc != null)
					fc.close();
			}
			catch(Exception ex)
			{
			}
		}
		
		return ret;
	}
}
