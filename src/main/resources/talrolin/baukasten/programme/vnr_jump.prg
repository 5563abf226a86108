00    1803  LDA #03  ; Akku := 3
01    3900  DEC  ; Akku := Akku - 1
02    5901  JNZ #01  ; zurück, solange Akku nicht 0
03    5806  JZE #06  ; Akku = 0: Sprung nach 06
04    1000  NOP  ; wird übersprungen
05    1000  NOP  ; wird übersprungen
06    4118  JMP 18  ; Sprung an die Adresse in M[18] (08)
07    1000  NOP  ; wird übersprungen
08    3900  DEC  ; Akku := -1
09    5a0b  JLE #0b  ; -1 <= 0: Sprung nach 0b
0a    1000  NOP  ; wird übersprungen
0b    5119  JZE 19  ; Akku nicht 0: kein Sprung
0c    521a  JNZ 1a  ; Sprung an die Adresse in M[1a] (0e)
0d    1000  NOP  ; wird übersprungen
0e    531b  JLE 1b  ; Sprung an die Adresse in M[1b] (10)
0f    1000  NOP  ; wird übersprungen
10    4810  JMP #10  ; Ende: Sprung auf sich selbst
18    0008  ; Sprungziele
19    0007
1a    000e
1b    0010
