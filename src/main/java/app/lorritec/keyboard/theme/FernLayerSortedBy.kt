package app.lorritec.keyboard.theme
