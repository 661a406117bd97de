package j2

data class LangWord(val lang: String, val word: String) : m_2(lang, word), dictimport.ImportSection
