/*
 * Manages numbered session folders named "session" plus an id, under a "sessions" directory inside
 * the path from SystemOperations.getInternalFilesDirPath. The last session id, kept through
 * Settings, picks the current folder; getSessionDirectoryPath builds its path, and getThumbnail
 * and storeBitmap read and write thumb.png there. A folder is valid when main.xml and active.xml
 * both parse and both report version 5.1.0. Every positive undo id listed in either file must also
 * have an undodata file beside them. getAvailableSessionsIds returns the valid ids, while
 * cleanCorruptedSessions deletes near-empty or invalid folders other than the current one.
 */
package com.sydetro.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import fonts.FileUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class UndoDataManager
{
    private static boolean isCompatibleVersion(Document mainSessionFile, Document activeSessionFile)
    {
        String mainFileVersion = getSessionFileVersion(mainSessionFile);
        String activeFileVersion = getSessionFileVersion(activeSessionFile);

        // Both files must report exactly "5.1.0"; a file whose version cannot be read yields ""
        // and so fails this test.
        return (mainFileVersion.equals("5.1.0") && activeFileVersion.equals("5.1.0"));
    }

    public static String getSessionDirectoryPath(Context context)
    {
        // Joins the sessions directory, a separator and "session" plus the last id, e.g. id 4
        // gives ".../sessions/session4"; the folder itself is not created here.
        return getSessionsDirectory(context).getAbsolutePath() + File.separator + "session" + getLastSessionId(context);
    }

    public static Bitmap getThumbnail(Context context)
    {
        // Reads the same thumb.png that storeBitmap writes, and returns null when none has been
        // stored for the current session.
        File file = new File(getSessionDirectoryPath(context) + File.separator + "thumb.png");
        if (file.exists())
            return BitmapFactory.decodeFile(file.getAbsolutePath());

        return null;
    }

    public static int getLastSessionId(Context context)
    {
        return Settings.getLastSessionId(context, -1);
    }

    private static String getSessionFileVersion(Document document)
    {
        try
        {
            // Takes the first TouchRetouch element. A missing element or version attribute throws
            // a NullPointerException, which the catch below turns into an empty string.
            Node touchRetouchTag = document.getElementsByTagName("TouchRetouch").item(0);
            String version = touchRetouchTag.getAttributes().getNamedItem("version").getNodeValue();

            return version;
        }
        catch (Exception e)
        {
            SystemOperations.logError("getSessionFileVersion " + e);
            e.printStackTrace();
        }

        return "";
    }

    public static String getSessionsDirectoryPath(Context context)
    {
        String path = SystemOperations.getInternalFilesDirPath(context) + "/sessions";
        File directory = new File(path);
        boolean exists = directory.exists();
        // Tries to create the directory when it is absent or is not a directory. The path becomes
        // null only when creation fails and nothing existed there before, so callers must handle
        // null.
        if (!exists || !directory.isDirectory())
        {
            boolean success = directory.mkdirs();
            if ((!success) && !exists)
            {
                SystemOperations.logWarning("Cannot create sessions directory.");
                path = null;
            }
        }

        return path;
    }

    public static File getSessionsDirectory(Context context)
    {
        String path = getSessionsDirectoryPath(context);
        // Passes the null from getSessionsDirectoryPath through; the listing methods check for it
        // before use.
        return (path == null) ? null : new File(path);
    }

    public static int[] getAvailableSessionsIds(Context context)
    {
        int[] ids = new int[0];

        File sessionsDirectory = getSessionsDirectory(context);
        if (sessionsDirectory != null)
        {
            File[] directories = sessionsDirectory.listFiles();
            if (directories != null)
            {
                List<Integer> listIds = new ArrayList<>();
                for (File directory : directories)
                {
                    if (directory.exists() && directory.isDirectory())
                    {
                        // Folders with two or fewer entries are skipped without parsing either XML
                        // file.
                        if (directory.listFiles().length <= 2)
                            continue;

                        Document activeSessionFile = parseXml(new File(directory + "/active.xml"));
                        Document mainSessionFile = parseXml(new File(directory + "/main.xml"));
                        if (!isSessionValid(mainSessionFile, activeSessionFile, directory.getAbsolutePath()))
                            continue;

                        String name = directory.getName();
                        String sessionMark = "session";
                        // Takes the number after "session", e.g. "session12" gives 12.
                        // Integer.valueOf throws NumberFormatException, not caught here, when that
                        // text is not an integer.
                        int index = name.indexOf(sessionMark);
                        if (index > -1)
                        {
                            String idStr = name.substring(index + sessionMark.length());
                            listIds.add(Integer.valueOf(idStr));
                        }
                    }
                }

                // Copies the boxed ids into a primitive array in directory-listing order, which
                // File.listFiles does not fix.
                ids = new int[listIds.size()];
                int count = 0;
                for (int id : listIds)
                {
                    ids[count] = id;
                    count++;
                }
            }
        }

        return ids;
    }

    // Adds the ids listed in "active_undo_files" (skipping the first number), or -1 if the entry is missing or malformed
    private static void collectActiveUndoIds(Document document, Set<Integer> activeIds)
    {
        if (document == null)
            return;

        if (activeIds == null)
            return;

        // Only the first active_undo_files element is read. Its "type" attribute must be exactly
        // "set(int)", and its "value" attribute holds the numbers.
        NodeList nodeList = document.getElementsByTagName("active_undo_files");
        if ((nodeList == null) || (nodeList.getLength() == 0))
        {
            activeIds.add(-1);
            return;
        }

        Node activeUndoNode = nodeList.item(0);
        NamedNodeMap nodeMap = activeUndoNode.getAttributes();

        if (nodeMap == null)
        {
            activeIds.add(-1);
            return;
        }

        Node typeNode = nodeMap.getNamedItem("type");
        if ((typeNode == null) || !typeNode.getNodeValue().equals("set(int)"))
        {
            activeIds.add(-1);
            return;
        }

        Node activeIdsNode = nodeMap.getNamedItem("value");
        if (activeIdsNode == null)
        {
            activeIds.add(-1);
            return;
        }

        String ids = activeIdsNode.getNodeValue();
        if (ids == null)
        {
            activeIds.add(-1);
            return;
        }

        // Splits on "(", ")" and single spaces. For the value "(3 5 7)" the parts are "", "3", "5"
        // and "7": the empty part fails to parse and is skipped, 3 is dropped as the first number,
        // and 5 and 7 are added.
        String delimiter = "\\(|\\)| ";
        String[] stringArr = ids.split(delimiter);
        if (stringArr == null)
        {
            activeIds.add(-1);
            return;
        }

        boolean firstConstInt = true;
        for (int i = 0; i < stringArr.length; ++i)
        {
            int activeId = -1;
            try
            {
                activeId = Integer.parseInt(stringArr[i]);
            }
            catch (Exception e) {}

            // A part that fails to parse and a literal -1 are both skipped, so a -1 in the set can
            // only be the error marker added by the checks above.
            if (activeId == -1)
                continue;

            if (firstConstInt)
            {
                firstConstInt = false;
                continue;
            }

            activeIds.add(activeId);
        }
    }

    private static boolean isSessionValid(Document mainSessionFile, Document activeSessionFile, String sessionDirectoryPath)
    {
        if (mainSessionFile == null || activeSessionFile == null)
            return false;

        if (!isCompatibleVersion(mainSessionFile, activeSessionFile))
            return false;

        // One set gathers the ids of both files, so an id listed in both is checked once.
        Set<Integer> activeIds = new HashSet<Integer>();

        collectActiveUndoIds(mainSessionFile, activeIds);
        // A -1 marks a missing or malformed active_undo_files entry in either file, which makes
        // the whole session invalid.
        if ((activeIds.size() == 0) || activeIds.contains(-1))
            return false;

        collectActiveUndoIds(activeSessionFile, activeIds);
        if ((activeIds.size() == 0) || activeIds.contains(-1))
            return false;

        Iterator<Integer> iterator = activeIds.iterator();
        while (iterator.hasNext())
        {
            int id = iterator.next();
            // Ids of zero or below need no file; each positive id, e.g. 5, requires "undodata5" in
            // the session folder.
            if (id <= 0)
                continue;
            File file = new File(sessionDirectoryPath + "/undodata" + String.valueOf(id));
            if (!file.exists())
                return false;
        }

        return true;
    }

    public static Document parseXml(File xml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespaces and DTD validation are off, so tags such as "TouchRetouch" are matched by
            // their plain names. If the external-entity features are refused, parsing still goes
            // ahead.
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            // Not every parser supports these features
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException e) {}

            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(xml);

            return document;
        }
        catch (Exception e)
        {
            // Any failure, including a missing file, is logged and yields null, which
            // isSessionValid treats as an invalid session.
            SystemOperations.logError("parseXML " + e);
            e.printStackTrace();
        }

        return null;
    }

    public static void cleanCorruptedSessions(Context context)
    {
        File sessionsDirectory = getSessionsDirectory(context);
        if (sessionsDirectory != null)
        {
            File[] directories = sessionsDirectory.listFiles();
            if (directories != null)
            {
                // The current session's folder is excluded below and is never deleted here, even
                // when invalid.
                String lastSessionIdStr = String.valueOf(getLastSessionId(context));

                for (File directory : directories)
                {
                    if (directory.isDirectory())
                    {
                        String directoryPath = directory.getAbsolutePath();
                        // Matches paths ending in "session" plus digits. A last id of -1 gives
                        // "session-1", which no such path ends with, so then every numbered folder
                        // is checked.
                        if (directoryPath.matches(".*session\\d+$") && !directoryPath.endsWith("session" + lastSessionIdStr))
                        {
                            // Near-empty folders are deleted outright without parsing; a failed
                            // delete only logs a warning.
                            if (directory.listFiles().length <= 2)
                            {
                                if (!FileUtils.deleteRecursively(directory))
                                    SystemOperations.logWarning("Error while cleaning empty session directories.");

                                continue;
                            }

                            Document activeSessionFile = parseXml(new File(directoryPath + "/active.xml"));
                            Document mainSessionFile = parseXml(new File(directoryPath + "/main.xml"));
                            if (!isSessionValid(mainSessionFile, activeSessionFile, directoryPath))
                            {
                                // substring(7) drops the seven letters of "session", so
                                // "session12" gives 12, and removeSessionDirectory rebuilds the
                                // folder path from that id.
                                removeSessionDirectory(context, Integer.valueOf(directory.getName().substring(7)));
                                SystemOperations.logWarning("Removed corrupted session folder: " + directory.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void storeBitmap(Context context, Bitmap bitmap)
    {
        // Overwrites thumb.png in the current session folder. Errors while writing or closing are
        // logged and not thrown, so the caller gets no failure result.
        File file = new File(getSessionDirectoryPath(context) + File.separator + "thumb.png");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e)
        {
            SystemOperations.logError("saveThumbnail " + e);
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                SystemOperations.logError("saveThumbnail " + e);
                e.printStackTrace();
            }
        }
    }

    public static boolean removeSessionDirectory(Context context, int id)
    {
        String path = String.format("%s/%s", getSessionsDirectoryPath(context), "session" + id);
        File directory = new File(path);

        // Returns true when there is nothing to delete, so false only means a recursive delete
        // reported failure.
        return (directory.exists() && directory.isDirectory()) ? FileUtils.deleteRecursively(directory) : true;
    }

    public static String setActiveSession(Context context, int id)
    {
        String sessionsDirectoryPath = getSessionsDirectoryPath(context);
        String newSessionDir = String.format("%s/%s", sessionsDirectoryPath, "session" + id);

        File file = new File(newSessionDir);
        boolean exists = file.exists();
        // Creates the folder when needed. A warning is logged only when mkdirs fails while
        // something already sat at the path, and the path is returned either way.
        if (!exists || !file.isDirectory())
        {
            boolean success = file.mkdirs();
            if ((!success) && exists)
                SystemOperations.logWarning("Cannot create session directory (" + newSessionDir + ")");
        }

        // The id is saved and committed after the folder step. From then on
        // getSessionDirectoryPath and cleanCorruptedSessions treat this session as the current
        // one.
        Settings.setLastSessionId(context, id);
        Settings.commitPreferences();

        return newSessionDir;
    }
}
