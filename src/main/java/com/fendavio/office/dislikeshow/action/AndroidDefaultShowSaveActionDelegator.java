package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.doc.SaveDocumentTask;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.commonaction.SaveActionDelegator;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.SessionManager;
import com.tf.common.openxml.OpenXmlPackage;
import com.tf.common.openxml.OpenXmlReader;
import com.tf.drawing.IShape;
import com.tf.io.FileCheck;
import com.tf.io.FileInput;
import com.tf.io.FileLocker;
import com.tf.io.FileStorage;
import com.tf.io.custom.CustomIOException;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.StyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFileType;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFilterFactory;
import com.tf.show.filter.ShowWriter;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.util.ShapeFinder;
import com.tf.show.util.ShowDocUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.document.DocumentModel;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class AndroidDefaultShowSaveActionDelegator extends SaveActionDelegator
{

	ShowDoc document;
	DocumentSession binaryStore;

	public AndroidDefaultShowSaveActionDelegator()
	{
		super();
	}

	/**
	 * Saves a document.
	 */
	private int saveDocument(DocumentHolder documentHolder, int type, String dir, String path) throws CustomIOException, IOException
	{
		int result = 0;
		ShowDoc document = ((ShowActivity)documentHolder).getController().getDocumentHolder().owner.document;
		DocumentContext context = DocumentContext.getContext(document);
		boolean needReader = true;

		ShowDocUtils.prepareForSave(document, needReader);
		if (DocumentContext.getContext(document).isNewDocument())
		{
			SessionManager sessionManager = SessionManager.getInstance();
			if (sessionManager != null)
			{
				final String sessionId = sessionManager.getSessionId();
				document.info.setSessionId(sessionId);
			}
		}

		// the "Create backup copy" preference keeps the file as it was, whose path the save action
		// adds to the recent files
		if (isAutoSaveEnabled(documentHolder) && new File(dir + path).exists())
		{
			context.getProperties().put("BackupFilePath", SaveDocumentTask.backup(dir + path).getPath());
		}

		OutputStream os = FileLocker.openOutputStream(new FileCheck(dir + path));
		try
		{
			int writerType = type;
			if (writerType == -1)
			{
				writerType = ShowFileType.getType(dir + path);
			}

			ShowWriter writer = ShowWriterFactory.createWriter(document, context.getSession(), writerType);
			try
			{
				writer.write(os, path, type);
				if (writer.isReloadNeeded())
				{
					this.document = document;
					binaryStore = context.getSession();
				}
				else
				{
					this.document = null;
					binaryStore = null;
				}
			}
			catch (IOException e)
			{
				throw e;
			}

		}
		finally
		{
			os.close();
		}

		return result;
	}

	/**
	 * Reloads the saved document.
	 */
	@Override
	public final void reloadAfterSave(DocumentHolder documentHolder) throws ShowFilterException, ClassNotFoundException,
			IllegalAccessException,
			InstantiationException, 
			NoSuchMethodException,
			InvocationTargetException
	{
		// if interval save, try to reload the last file
		if (document != null && SaveAction.sIntervalSavePending)
		{
			// close the current ooxml reader and reopen its file if it still exists
			OpenXmlReader reader = (OpenXmlReader)binaryStore.getAttribute((Object)"ooxml.reader");
			if (reader != null)
			{
				OpenXmlPackage openXmlPackage = reader.openXmlPackage;
				openXmlPackage.storage.close();
				FileStorage storage = openXmlPackage.storage;
				if (storage.filePath != null)
				{
					File file = new File(storage.filePath);
					if (file.exists())
					{
						try
						{
							storage.input = new FileInput(file);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					storage.filePath = null;
				}
			}

			document.clearSlides();

			RoBinary binary = binaryStore.getBinary();
			ShowFilterFactory.createReader(binary, binaryStore).read(binary, document);
			
			ShowActivity showActivity = (ShowActivity)documentHolder;
			showActivity.getController().setSelectedShapes((ArrayList)null);
			showActivity.getViewManager().releaseAllViews();
		}
	}

	/**
	 * 
	 * Gets the save format.
	 */
	@Override
	public final int getSaveFormat(DocumentHolder documentHolder, String dir, String path)
	{
		ShowFileExtension ext = ShowFileExtension.fromPath(dir + path);
		int type = -1;

		if (ext.format == ShowFileType.BINARY)
		{

			if (ShowFileExtension.PPS.equals(ext))
			{
				type = 303;
			}
			else if (ShowFileExtension.POT.equals(ext))
			{
				type = 302;
			}
			else
			{
				type = 301;
			}
		}
		else if (ext.format == ShowFileType.OOXML)
		{
			if (ShowFileExtension.PPSX.equals(ext))
			{
				type = 306;
			}
			else if (ShowFileExtension.POTX.equals(ext))
			{
				type = 305;
			}
			else
			{
				type = 304;
			}
		}
		return type;
	}

	/**
	 * Returns the default file name of save As.
	 * It returns the title text in the first slide if it exists and the inherited default name otherwise.
	 */
	@Override
	public final String getDefaultFileName(DocumentHolder docHolder, final DocumentContext docContext)
	{
		String defaultFileName;

		if (docContext.isNewDocument())
		{
			final ShowActivity activity = (ShowActivity)docHolder;
			Slide slide = activity.getController().getDocumentHolder().owner.document.getSlide(0);
			if (slide != null)
			{
				IShape shape = ShapeFinder.findShape(slide, 1);
				if (shape != null)
				{
					DefaultStyledDocument titleDocument = TextColorUtils.getDocument(shape);
					if (titleDocument.getLength() > 0)
					{
						String title = TextColorUtils.getText((StyledDocument)titleDocument, 0, titleDocument.getLength());
						StringBuffer buffer = new StringBuffer();
						// keep the first run of characters allowed in a file name
						for (int i = 0; i < title.length(); i++)
						{
							String ch = title.substring(i, i + 1);
							if (!ch.equals("\\") && !ch.equals("/") && !ch.equals(":") && !ch.equals("*")
									&& !ch.equals("?") && !ch.equals("\"") && !ch.equals("<") && !ch.equals(">")
									&& !ch.equals("#") && !ch.equals("\t") && !ch.equals("|") && !ch.equals("\u000b"))
							{
								buffer.append(ch);
							}
							else if (buffer.length() > 0)
							{
								break;
							}
						}
						defaultFileName = buffer.toString().trim();
						if (defaultFileName.length() > 70)
						{
							defaultFileName = defaultFileName.substring(0, 70);
						}
						if (defaultFileName.length() > 0)
						{
							return defaultFileName;
						}
					}
				}
			}
		}
		defaultFileName = docContext.getFileName();
		return defaultFileName;
	}

	@Override
	public final String getSaveDirectory()
	{
		return FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName();
	}

	@Override
	public void onSaveFinished(DocumentHolder docHolder, DocumentModel dm)
	{
		if (dm.success)
		{
			final ShowActivity activity = (ShowActivity)docHolder;
			activity.postToHandler(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						activity.onEnterSlideShow();
						activity.onNotesToggled(true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});

		}

	}

	@Override
	public final int getSaveType(DocumentHolder docHolder)
	{
		return 1;
	}

	@Override
	public final DocumentModel createSaveResult(DocumentHolder documentHolder, int req, String dir, String path, boolean isInternalForm, boolean saveAs)
	{
		DocumentModel dm = null;
		int resultCode = 1006;

		Throwable errorMessage = null;
		try
		{
			resultCode = saveDocument(documentHolder, req, dir, path);
		}
		catch (CustomIOException e)
		{
			errorMessage = e;
		}
		catch (IOException e)
		{
			resultCode = 1006;
			errorMessage = e;
			TFLog.d(TFLog.Category.SHOW, e.getMessage(), errorMessage);
		}
		catch (Throwable e)
		{
			resultCode = 10000;
			errorMessage = e;
			TFLog.d(TFLog.Category.SHOW, errorMessage.getMessage(), errorMessage);
		}

		Document document = documentHolder.getDocument();

		if (resultCode == 0)
		{
			dm = new DocumentModel(true, document, req, 0, dir, path, saveAs, null);
		}
		else
		{
			FileCheck errorFile = new FileCheck(dir + path);
			if (errorFile.exists())
			{
				errorFile.delete();
			}

			dm = new DocumentModel(false, document, req, resultCode, dir, path, saveAs, errorMessage);
		}

		return dm;
	}

	@Override
	public final boolean isAutoSaveEnabled(DocumentHolder docHolder)
	{
		Boolean createBackup = ShowPreferences.isCreateBackupCopy((ShowActivity)docHolder);
		boolean autoSave = false;
		if (createBackup != null)
		{
			autoSave = createBackup.booleanValue();
		}
		return autoSave;
	}

	@Override
	public final boolean isPresentationFormat(int format)
	{
		boolean isPresentationFormat = false;
		switch (format)
		{
			case 301:
			case 302:
			case 303:
			case 304:
			case 305:
			case 306:
				isPresentationFormat = true;
		}
		return isPresentationFormat;
	}

	@Override
	public final void onPathChanged(String fileName)
	{
		// do nothing
	}
}
