package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;
import com.cyravio.fileshare.SearchResult;

/**
 * Descreve uma entrada na lista de arquivos proposta pelo usuario para download.
 * Uma deste objetivos eh indicar o tamanho da informacao a ser baixada, no caso
 * de uma pasta inteira, a quantidade de arquivos, tamanho e itens selecionados.
 */
public final class DownloadEntry {
    /**
     * Size of the copy buffer FileMoveThread allocates for each file: 100 * 1024 = 102400 bytes.
     * It is static and not final, so a change here affects every copy started afterwards.
     */
    public static int BUFFER_SIZE = 100*1024; // 100Kb

    /**
     * Tamanho total em <b>bytes</b> a ser baixado.
     */
    public long totalSize = 0L;

    /**
     * URL do arquivo. Caso seja pasta, indica sua URL base.
     */
    public String path;

    /**
     * Tamanho unitario do arquivo. Caso seja uma pasta esse atributo nao sera
     * utilizado.
     */
    public int size;

    /**
     * Indica se esta entrada eh uma pasta com mais arquivos ou um unico
     * arquivo.
     */
    public boolean isFolder;

    /**
     * Nome da pasta onde o arquivo(s) serao salvos caso haja.
     */
    public String folderName;

    /**
     * Quantidade de arquivos relacionados com esta entrada. Caso seja uma pasta
     * ele sera diferente de -1.
     */
    public int fileCount = -1;

    /**
     * Nomes dos aquivos quando forem pastas. Cada indice desse array se
     * relaciona com o correspondente no <code>sourceUrls</code> e <code>fileSizes</code>.
     */
    public String[] fileNames;

    /**
     * URLs relativas dos arquivos quando forem pastas.
     */
    public String[] sourceUrls;

    /**
     * Tamanho unitario de cada arquivo quando a entrada fora uma pasta.
     */
    public long[] fileSizes;

    /**
     * Armazena flags genericas que podem armazenar mais informacoes sobre essa
     * entrada.
     */
    public int flags = 0x0;

    /**
     * Index of the next chunk to download within the current file.
     */
    public int chunkIndex = 0x0;

    /**
     * Index of the file being downloaded.
     */
    public int fileIndex = 0x0;

    /**
     * Titulo a ser exibido para o usuario.
     */
    public String title;

    /**
     * Indica se a entrada esta selecionada para download.
     */
    public boolean isSelected = true;

    /**
     * Indica, pelo indice de cada arquivo, quais arquivos foram marcados como
     * selecionados.
     */
    public boolean[] selectedFlags;

    /**
     * Determina a posicao dessa entrada em uma lista.
     */
    public int sortOrder = 0;
    
    /**
     * Kept non-null by the constructor. writeTo and readFrom never store it, so it is lost on a
     * save and load.
     */
    public String statusText ="";

    /**
     * Only path, size, title, selectedFlags and sortOrder come from the shared state. Every other
     * field keeps the constructor default. The selectedFlags array is the same object as in the
     * state, so changes to one show in the other.
     */
    public static DownloadEntry fromShared(SearchResult state) {
        DownloadEntry entry = new DownloadEntry();
        entry.path = state.url;
        entry.size = state.networkType;
        entry.title = state.name;
        entry.selectedFlags = state.selectedFlags;
        entry.sortOrder = FileShareMidlet2.counter;
        return entry;
    }

    /**
     * Sets the defaults again and gives folderName and statusText an empty string, so a new entry
     * never has a null folderName when it is measured or written.
     */
    public DownloadEntry() {
        fileCount = -1;
        flags = 0x0;
        chunkIndex = 0x0;
        fileIndex = 0x0;
        isSelected = true;
        sortOrder = 0;
        folderName = "";
        statusText = "";
    }

    /**
     * Calcula o tamanho que essa entrdada ocupa no stream.
     *
     * @return tamanho que a entrada ocupara no stream
     */
    public final int serializedSize() {
        // Fixed header: path, 4-byte size, 1-byte isFolder, folderName, 4-byte fileCount, then
        // title. This order must stay the same in readFrom and writeTo.
        int computedSize = BinaryUtils.encodedLength(path) + 4 + 1 + BinaryUtils.encodedLength(folderName) + 4 + BinaryUtils.encodedLength(title);

        // A fileCount of -1 (single file) or 0 adds no per-file bytes. Each file adds two strings
        // plus 4 + 4 = 8 bytes for its long size.
        for (int j = 0; j < fileCount; ++j) {
            computedSize += BinaryUtils.encodedLength(sourceUrls[j]) + BinaryUtils.encodedLength(fileNames[j]) + 4 + 4;
        }

        computedSize += 4 + 4 + 1 + 4; // chunkIndex+fileIndex+selected+flags

        // used boolean[] bitmap
        computedSize += 4; // bitmap length in bytes

        // A null selectedFlags counts as zero flags, which matches the length 0 that writeTo
        // stores. Each flag takes one byte.
        if (selectedFlags != null) {
            for (int j = 0; j < selectedFlags.length; ++j) {
                computedSize += 1;
            }
        }

        computedSize += 8; // totalSize
        computedSize += 4; // sortOrder
        return computedSize;
    }

    /**
     * Le informacoes da classe a partir do array de bytes que foi indicado a
     * partir de um <b>offset</b>. Deve ser chamado para reconstruir a
     * estrutura apartir dos dados em um stream.
     *
     * @param stream array com bytes para serem lidos.
     */
    public final void readFrom(byte[] stream, int ofs) {
        // Fields are read in exactly the order writeTo writes them. ofs advances by encodedLength
        // of each string read. Nothing here checks bounds, so the caller must supply a complete
        // record starting at ofs.
        path = BinaryUtils.readString(stream, ofs);
        ofs += BinaryUtils.encodedLength(path);
        size = BinaryUtils.readInt(stream, ofs);
        ofs += 4;
        isFolder = (stream[ofs++] != 0);
        folderName = BinaryUtils.readString(stream, ofs);
        ofs += BinaryUtils.encodedLength(folderName);
        fileCount = BinaryUtils.readInt(stream, ofs);
        ofs += 4;
        title = BinaryUtils.readString(stream, ofs);
        ofs += BinaryUtils.encodedLength(title);

        // The per-file arrays are only created when fileCount is positive. With -1 or 0 they keep
        // whatever they held before.
        if (fileCount > 0) {
            fileNames = new String[fileCount];
            sourceUrls = new String[fileCount];
            fileSizes = new long[fileCount];

            for (int j = 0; j < fileCount; ++j) {
                fileNames[j] = BinaryUtils.readString(stream, ofs);
                ofs += BinaryUtils.encodedLength(fileNames[j]);
                sourceUrls[j] = BinaryUtils.readString(stream, ofs);
                ofs += BinaryUtils.encodedLength(sourceUrls[j]);
                fileSizes[j] = BinaryUtils.readLong(stream, ofs);
                ofs += 8;
            }
        }

        chunkIndex = BinaryUtils.readInt(stream, ofs);
        ofs += 4;
        fileIndex = BinaryUtils.readInt(stream, ofs);
        ofs += 4;
        // Only a byte equal to 1 reads as true. writeTo always writes 1 or 0.
        isSelected = (stream[ofs++] == 1);
        flags = BinaryUtils.readInt(stream, ofs);
        ofs += 4;

        // read selected bitmap
        int bitmapSize = BinaryUtils.readInt(stream, ofs);
        ofs += 4;
        // Always allocated, so after a read selectedFlags is non-null even when the stored length
        // was 0.
        selectedFlags = new boolean[bitmapSize];

        for (int i = 0; i < selectedFlags.length; ++i) {
            selectedFlags[i] = (stream[ofs++] == 1);
        }

        totalSize = BinaryUtils.readLong(stream, ofs);
        ofs += 8;
        sortOrder = BinaryUtils.readInt(stream, ofs);
    }

    /**
     * Escreve a entrada no stream indicando o array de bytes e uma <b>posicao
     * inicial</b> neste bloco.
     *
     * @param stream bloco de bytes no qual o objeto sera escrito.
     */
    public final void writeTo(byte[] stream, int ofs) {
        // The caller must provide at least serializedSize() bytes from ofs onward. Each write is
        // followed by advancing ofs by the same width that readFrom consumes.
        BinaryUtils.writeString(stream, ofs, this.path);
        ofs += BinaryUtils.encodedLength(this.path);
        BinaryUtils.writeInt(stream, ofs, size);
        ofs += 4;
        stream[ofs++] = (byte) (isFolder ? 1 : 0);
        BinaryUtils.writeString(stream, ofs, folderName);
        ofs += BinaryUtils.encodedLength(folderName);
        BinaryUtils.writeInt(stream, ofs, fileCount);
        ofs += 4;
        BinaryUtils.writeString(stream, ofs, title);
        ofs += BinaryUtils.encodedLength(title);

        // With a positive fileCount, fileNames, sourceUrls and fileSizes must each hold at least
        // fileCount elements.
        for (int i=0; i<fileCount; ++i) {
            BinaryUtils.writeString(stream, ofs, fileNames[i]);
            ofs += BinaryUtils.encodedLength(fileNames[i]);
            BinaryUtils.writeString(stream, ofs, sourceUrls[i]);
            ofs += BinaryUtils.encodedLength(sourceUrls[i]);
            BinaryUtils.writeLong(stream, ofs, fileSizes[i]);
            ofs += 8;
        }

        // save the chunk and file indexes
        BinaryUtils.writeInt(stream, ofs, chunkIndex);
        ofs += 4;
        BinaryUtils.writeInt(stream, ofs, fileIndex);
        ofs += 4;
        stream[ofs++] = (byte) (isSelected ? 1 : 0);
        BinaryUtils.writeInt(stream, ofs, flags);
        ofs += 4;

        // save the boolean[] bitmap
        int len = (selectedFlags == null ? 0 : selectedFlags.length);
        // A null array is written as length 0 with no flag bytes.
        BinaryUtils.writeInt(stream, ofs, len);
        ofs += 4;

        for (int i = 0; i < len; ++i) {
            stream[ofs++] = (byte) (selectedFlags[i] ? 1 : 0);
        }

        BinaryUtils.writeLong(stream, ofs, totalSize);
        ofs += 8;
        BinaryUtils.writeInt(stream, ofs, sortOrder);
    }

    /**
     * Retorna o titulo da entrada.
     */
    public String toString() {
        return title;
    }
}
