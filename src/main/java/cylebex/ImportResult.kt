package cylebex

/** What a language pack import ends with, as the import job tests it: [Success] is an installed pack. */
interface ImportResult {
    interface Success : ImportResult
}
