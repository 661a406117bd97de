// Stand-in for androidx.activity's ActivityResultContracts.CreateDocument under its shortened compiled-form name
// f.b_2: the document picker that creates a file of the given MIME type.
package f

import androidx.activity.result.contract.ActivityResultContracts

class b_2(mimeType: String) : ActivityResultContracts.CreateDocument(mimeType)
